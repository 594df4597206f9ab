/*
 * Serves fixed message texts by key through get(). The table is filled in the static block and no
 * code in the class changes it afterwards. Callers must pass the string that u2b2.֏ returns, not
 * the literal written here, since only those results are stored.
 */
package com.baidu.mobads.e;

import com.nova.redwolf.u2b2;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed lookup from keys to message texts. Every key and value goes through u2b2.֏ once, during
 * class initialization, and lookups use the results of those calls.
 */
public class ErrorTexts {
	/**
	 * The HashMap is not synchronized. It is written only in the static block, and class
	 * initialization completes before any other thread can call get(), so later reads need no lock.
	 */
	private static Map<String, String> a = new HashMap<String, String>();

	static {
		// If a key were put twice, HashMap would keep the later value, so the order of these lines
		// matters only for repeated keys.
		a.put(u2b2.֏("VlhfB0UF"), u2b2.֏("j8fY0cS3k8uW3dvnhqPs3drE"));
		// Each line stores one key and its text. If u2b2.֏ threw for any literal, class
		// initialization would fail and every later use of ErrorTexts would throw
		// NoClassDefFoundError.
		a.put(u2b2.֏("VlheB0UF"), u2b2.֏("j8fY0cS3PC/Oh8aO7piSic+Ojok="));
		a.put(u2b2.֏("VlheB0UE"), u2b2.֏("j8fY0cS3PC/OgOqPw5GQpf2MkJ6CxvXR1YmQ16U="));
		a.put(u2b2.֏("VlheB0UH"), u2b2.֏("j8fY0cS3kvGuTBUOG0eRitSNq5eA1NXS0YQ="));
		a.put(u2b2.֏("VlheB0UG"), u2b2.֏("j8fY0cS3kvGuSwMDiL790+nHzofGju6Yk6n8g4WX"));
		a.put(u2b2.֏("VlheB0UB"), u2b2.֏("j8fY0cS3kvGuSgIOCkUQR5HUi97mx4mr/N3axA=="));
		a.put(u2b2.֏("VlheB0UA"), u2b2.֏("j8fY0cS3kvGuWRcYBlORjfiOurCB2/o="));
		a.put(u2b2.֏("VlhcB0UF"), u2b2.֏("gtL70OGdkdSL3ubHiIvP0NHa"));
		a.put(u2b2.֏("VlhcB0QF"), u2b2.֏("gtL70OGdPC/Oh8aO7piSic+Ojok="));
		a.put(u2b2.֏("VlhcB0QE"), u2b2.֏("gtL70OGdPC/Oh8aO7picoeyDhZeI1ON6JmYljbaSgfzZ0sig"));
		a.put(u2b2.֏("VlhcB0QH"), u2b2.֏("gtL70OGdPC/Mr8eO+r+aifkmeWs3jNe9k6nfjL6ngf3n"));
		a.put(u2b2.֏("VlhcB0cF"), u2b2.֏("gtL70OGdPC/Mr8eO+r+aifmNkpiO6fx+MdHKysy5yIH7rp2a2g=="));
		a.put(u2b2.֏("VlhcB0YF"), u2b2.֏("gtL70OGdkuKi3vvEi4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhcB0EF"), u2b2.֏("gtL70OGdkdOR3+7giavZ0crKzLnIj9ONkJHE"));
		a.put(u2b2.֏("VlhcB0AF"), u2b2.֏("gtL70OGdk/in3Nr0iITO0s70zofGju6YkonPjo6J"));
		a.put(u2b2.֏("VlhcB0MF"), u2b2.֏("gtL70OGdkOev3ffli4jU0/TEw6z+gMCYmon5g4WPg9fy39q0k9iC3eHkirvw0OXmz6rrjcGpnKzwg4WPgdnt0vmwkPun3N/oh7DB"));
		// Adding a message means adding one more put of this form. Its key must differ from every
		// other stored key, or it replaces that entry.
		a.put(u2b2.֏("VlhbB0UF"), u2b2.֏("j8bR0tGykdSL3ubHiIvP0NHa"));
		a.put(u2b2.֏("VlhbB0QF"), u2b2.֏("j8bR0tGyktqR3fnji4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhbB0QE"), u2b2.֏("j8bR0tGyktqR3fnji4jU0/TEw6z+gMCY"));
		a.put(u2b2.֏("VlhbB0cF"), u2b2.֏("gfvi08ipktiR39z3i4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhbB0cE"), u2b2.֏("gfvi08ipktiR39z3i4jU0/TEw6z+gMCY"));
		a.put(u2b2.֏("VlhbB0YF"), u2b2.֏("gfvi08ipktiR39z3iL790+nHzofGju6YkonPjo6J"));
		a.put(u2b2.֏("VlhbB0EF"), u2b2.֏("gfvi08ipktiR39z3i4/O0vzjzKTLjNCWk7TajJaCgsze"));
		a.put(u2b2.֏("VlhbB0AF"), u2b2.֏("gubt0uCzkdSL3ubHiIvP0NHa"));
		a.put(u2b2.֏("VlhbB0MF"), u2b2.֏("j8bR0tGykPWh3ejfi4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhbB0IF"), u2b2.֏("j8bR0tGykP+F3N/oiZfy3drtzZTBj9ONkJHE"));
		a.put(u2b2.֏("VlhbB0IE"), u2b2.֏("j8bR0tGykP+F3N/oiZfy3drtzZTBgfuunZra"));
		a.put(u2b2.֏("VlhbB00F"), u2b2.֏("BgYLRRpcEUtDXEeP042QkcQ="));
		a.put(u2b2.֏("VlhbB00E"), u2b2.֏("BgYLRRpcEUtDXEeOz4uQifqCvqGPx8A="));
		a.put(u2b2.֏("VlhbB0wF"), u2b2.֏("j8bR0tGykNql3d79iofP0NrTzofGju6YkonPjo6J"));
		a.put(u2b2.֏("VlhbBkUF"), u2b2.֏("j8bR0tGykNql3d79iofP0NrTz5bajdWRkonPjo6J"));
		a.put(u2b2.֏("VlhbBkQF"), u2b2.֏("j8bR0tGykNql3d79iofP0NrTw5P/jdWRkonPjo6J"));
		a.put(u2b2.֏("VlhaB0UF"), u2b2.֏("gNX+0M6pkuWF3cXri4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhaB0QF"), u2b2.֏("gNX+0M6pkPea3froi4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhaB0QE"), u2b2.֏("gNX+0M6pkPea3froi4jU0/TEzJjbjdO4nKHsg4WX"));
		a.put(u2b2.֏("VlhaB0cF"), u2b2.֏("gNX+0M6pndS03unNiIbO0OvgzYTdjcuG"));
		a.put(u2b2.֏("VlhaB0cE"), u2b2.֏("gNX+0M6pndS03unNiIbO0Ovgw6z+gMCY"));
		a.put(u2b2.֏("VlhaB0YF"), u2b2.֏("gNX+0M6pndS60PfNiqLz0sTQz6bsj9ONkJHE"));
		a.put(u2b2.֏("VlhaB0YE"), u2b2.֏("gNX+0M6pndS60PfNiqLz0sTQz6bsgfuunZra"));
		a.put(u2b2.֏("VlhaB0EF"), u2b2.֏("MAFCcRzS9sbNut6N84eQqPWPlZmB6cDQyY+Qz5s="));
		a.put(u2b2.֏("VlhaB0EE"), u2b2.֏("MAFCcRzS9sbNut6N84eQqPWPlZmB6cDR1YmQ16XR8/GHmNo="));
		a.put(u2b2.֏("VlhaB0AF"), u2b2.֏("MAFCcRzS9sbNut6M0JaQusKOloKC0snTypST6oXf29KKk8Q="));
		a.put(u2b2.֏("VlhaB0MF"), u2b2.֏("MAFCcRzS9sbNut6N/7qSksWMloKCzN4="));
		a.put(u2b2.֏("VlhaB0IF"), u2b2.֏("MAFCcRzdyvXMtsKP5YGTtfSPlZmB6cDQyY+Qz5s="));
		a.put(u2b2.֏("VlhZB0UF"), u2b2.֏("gvX/0dWyktqR3fnji4jU0/TEzYTdjcuG"));
		a.put(u2b2.֏("VlhZB0UE"), u2b2.֏("gvX/0dWyktqR3fnji4jU0/TEw6z+gMCY"));
		a.put(u2b2.֏("VlhZB0QF"), u2b2.֏("gNPg0s+TkdSL3ubHiIvP0NHa"));
		a.put(u2b2.֏("VlhZB0cF"), u2b2.֏("gNLD0s+TkdSL3ubHiIvP0NHa"));
		a.put(u2b2.֏("VlhZB0YF"), u2b2.֏("gsb108i4k/yc0fDcib/G0crKzLnIj9ONkJHE"));
		a.put(u2b2.֏("VlhYB0UF"), u2b2.֏("gtHQ0uS/kdancSOP042QkcQ="));
		a.put(u2b2.֏("VlhYB0UE"), u2b2.֏("gtHQ0uS/kdancSOO852TocOOl60="));
		a.put(u2b2.֏("VlhYB0UH"), u2b2.֏("gtHQ0uS/kdancSOO852QpdqMvpA="));
		a.put(u2b2.֏("VlhYB0UG"), u2b2.֏("gtHQ0uS/kdancSOM17mQj+GMvpAuLIuP+ND50sO96g=="));
		a.put(u2b2.֏("VlhYB0QF"), u2b2.֏("gtHQ0uS/kdan3dfSipjN0crKzLnIj9ONkJHE"));
		a.put(u2b2.֏("VlhYB0cF"), u2b2.֏("gtHQ0uS/kdan3dfSipjN0NvWz4LBj9ONkJHE"));
		a.put(u2b2.֏("VlhYB0YF"), u2b2.֏("gtHQ0uS/kdan3dfSipjN3N7zz4LBj9ONkJHE"));
		a.put(u2b2.֏("VlhYB0EF"), u2b2.֏("gtHQ0uS/kdan3NjJibba0snRz5zW"));
		a.put(u2b2.֏("VlhYB0AF"), u2b2.֏("j8/p3tekkNKV3fbiiK3x0sj6zYP7jvKWkY7Djb2Ygdv60c6Und2Z"));
		a.put(u2b2.֏("VlhYB0AE"), u2b2.֏("j8/p3tekk8ut0cXwiqf40tLbwofggfqI"));
		a.put(u2b2.֏("VlhYB0AH"), u2b2.֏("NCwk08mVnOu43/3sio7K0OThzoXqjsCjkYv+j5K2Kjs8Z5Kv8Y6Th4L55dPIuJPEvtzZ44uP+NHN68K/0w=="));
		// A get() call matches only when its key equals one of these results exactly, so u2b2.֏
		// must return the same string for a given literal on every call.
		a.put(u2b2.֏("VVhfB0UF"), u2b2.֏("gf/P0syKkPqg0Nj8iqzr"));
		a.put(u2b2.֏("VVheB0UF"), u2b2.֏("gf/P0syKkPqg3vLYibrb"));
		a.put(u2b2.֏("VVheB0QF"), u2b2.֏("gtHQ0uS/k/yK38rWiqf4"));
		a.put(u2b2.֏("VVheB0cF"), u2b2.֏("gtHQ0uS/kOOx3uPniIbO0OvgzofGju6YkonPjo6J"));
		a.put(u2b2.֏("VVheB0cE"), u2b2.֏("gtHQ0uS/kOOx3uPniIbO0OvgzofGju6Yk6LVjZmtj8fp0v2e"));
		a.put(u2b2.֏("VVheB0YF"), u2b2.֏("gtHQ0uS/kOGC3Nr0iIbO0OvgzofGju6YkonPjo6J"));
		a.put(u2b2.֏("VVheB0YE"), u2b2.֏("gtHQ0uS/kOGC3Nr0iIbO0OvgzofGju6Yk6LVjZmtj8fp0v2e"));
		a.put(u2b2.֏("VVheB0EF"), u2b2.֏("gfPy0vC8k9qt3u3NiqvF0OjrzoDFjcuG"));
		a.put(u2b2.֏("VVheB0AF"), u2b2.֏("gOrW0vKOkPin3d38iqvF0OjrzoDFjcuG"));
		a.put(u2b2.֏("VVheB0MF"), u2b2.֏("gebH0syKk8ut0cXwi4/X0NHa"));
		a.put(u2b2.֏("VVheB0IF"), u2b2.֏("gebH0syKk+Sl0NjYi4/X0NHa"));
		a.put(u2b2.֏("VVheB00F"), u2b2.֏("gebH0syKkNG+3/PAirvw0OXmzoDFjcuG"));
		a.put(u2b2.֏("VVheB0wF"), u2b2.֏("gebH0syKkNG+3/PAirvw0NHMz4jojNeVkJHE"));
		a.put(u2b2.֏("VVheBkUF"), u2b2.֏("gebH0syKkPCU3sfvi4/X0NHa"));
		// The map holds one entry per distinct stored key. That count falls below the number of
		// puts only if two literals produce equal keys.
		a.put(u2b2.֏("VVheBkQF"), u2b2.֏("gebH0syKkPCU3+7vi4/X0NHa"));
	}

	/**
	 * Never returns null. A key with no entry, including null, gives "", so callers cannot tell a
	 * missing key from an empty text.
	 */
	public static String get(String key) {
		// A key matches only if it equals a stored key exactly. The key is compared as a string,
		// with no trimming or case folding.
		String value = a.get(key);
		// HashMap.get(null) returns null instead of throwing, which is how a null key reaches the
		// "" branch.
		return value == null ? "" : value;
	}
}
