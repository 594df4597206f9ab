/*
 * LocationInfoCollector builds an encoded location string from the serving cell and nearby Wi-Fi
 * access points. getLocationString takes the registered cell from getAllCellInfo on API 17 and
 * later, or falls back to the legacy CellLocation, and encodes it. It then appends a Wi-Fi list
 * sorted by signal strength, led by the connected BSSID. A timestamp and a suffix made from the
 * package name and a value read from TelephonyManager by reflection are added last. The result is
 * XORed with a random byte and encoded with a Base64 variant that uses a reversed alphabet.
 * cellInfo, the scan list and the connected-AP fields carry state from one call to the next.
 */
package com.baidu.mobads.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LocationInfoCollector {

	/**
	 * Ids default to -1 so an unset holder fails isValid. networkType is 'g' for GSM, LTE and
	 * WCDMA and 'w' for CDMA, as the builders set it.
	 */
	class CellInfoHolder {
		public int lac = -1;
		public int cid = -1;
		public int mcc = -1;
		public int mnc = -1;
		public char networkType = 0;

		private CellInfoHolder() {
		}

		/**
		 * Only lac and cid are checked, so mcc and mnc may remain -1. A lac of 0 passes, but a cid
		 * of 0 does not.
		 */
		private boolean isValid() {
			return (this.lac >= 0 && this.cid > 0);
		}

		/**
		 * mcc is written only when it is not 460. mnc, lac and cid are then formatted under
		 * Locale.CHINA with a decoded pattern.
		 */
		public String encode() {
			if (!isValid()) {
				return null;
			}
			StringBuffer sb = new StringBuffer(128);
			sb.append(this.networkType);
			sb.append(StringDecoder.decode(""));
			if (this.mcc != 460) {
				sb.append(this.mcc);
			}
			sb.append(String.format(Locale.CHINA,
					StringDecoder.decode(""),
					Integer.valueOf(this.mnc), Integer
							.valueOf(this.lac), Integer
							.valueOf(this.cid)));
			return sb.toString();
		}
	}

	public class WifiScanList {
		public List<ScanResult> results = null;
		private long createdTime = 0;

		/**
		 * The constructor sorts the caller's list in place, and the creation time recorded here
		 * drives isStale.
		 */
		public WifiScanList(List<ScanResult> results) {
			this.results = results;
			this.createdTime = System.currentTimeMillis();
			sortByLevel();
		}

		/**
		 * This is a descending bubble sort by level with early exit: bDone records whether the
		 * last pass swapped anything. For example, levels -70, -50, -90 become -50, -70, -90 after
		 * one swap, and the second pass finds nothing to do.
		 */
		private void sortByLevel() {
			int len = size();
			if (len <= 0) {
				return;
			}

			boolean bDone = true;
			for (int i = results.size() - 1; i > 0 && bDone; i--) {
				bDone = false;
				for (int j = 0; j < i; j++) {
					if (results.get(j).level < results.get(j + 1).level) {
						ScanResult sr = results.get(j + 1);
						results.set(j + 1, results.get(j));
						results.set(j, sr);
						bDone = true;
					}
				}
			}
		}

		/**
		 * A list older than 500 ms, or one with a negative age after a clock change, counts as
		 * stale, which forces a fresh scan read.
		 */
		private boolean isStale() {
			long now = System.currentTimeMillis();
			long delta = now - this.createdTime;
			return (delta < 0 || delta > 500);
		}

		public int size() {
			if (results == null) {
				return 0;
			} else {
				return results.size();
			}
		}

		/**
		 * limit counts written entries, and a readable connected BSSID takes one slot. Once limit
		 * entries are written, later results are skipped, but the loop still visits them, so the
		 * connected AP's signal is picked up wherever it appears.
		 */
		public String buildWifiString(int limit) {
			int len = size();
			if (len <= 0) {
				return null;
			}

			String r = null;
			boolean conn = false;
			boolean trait = true;
			if (readBssid()) {
				conn = true;
				trait = false;
				limit--;
			}

			final StringBuffer bssidBuilder = new StringBuffer(512);
			len = results.size();
			int matched = 0;
			for (int i = 0; i < len; i++) {
				// Results with level 0 are skipped entirely.
				if (results.get(i).level == 0) {
					continue;
				}
				String bssidStr = results.get(i).BSSID;
				int level = results.get(i).level;
				// A decoded substring is stripped from each BSSID, the same way readBssid strips
				// it, so the two can be compared.
				bssidStr = bssidStr.replace(StringDecoder.decode(""), "");
				if (LocationInfoCollector.this.connectedBssid != null
						&& bssidStr.equals(
                                LocationInfoCollector.this.connectedBssid)) {
					// The connected AP is never added to the list. Its absolute level is kept for
					// the header built below and stays 0 if the scan lacks it.
					LocationInfoCollector.this.connectedRssi = StrictMath.abs(level);
					trait = true;
				} else {
					if (matched >= limit) {
						if (matched > limit) {
							if (trait) {
								break;
							}
						}
					} else {
						bssidBuilder.append(StringDecoder.decode(""));
						bssidBuilder.append(bssidStr);
						bssidBuilder.append(StringDecoder.decode(""));
						bssidBuilder.append(StrictMath.abs(level));
						++matched;
					}
				}
			}

			if (conn) {
				r = StringDecoder.decode("")
						+ LocationInfoCollector.this.connectedBssid + StringDecoder.decode("")
						+ LocationInfoCollector.this.connectedRssi;
			}

			// With no connection and no listed APs the result is null. With a connection but no
			// other APs, it is only the header.
			if (matched != 0) {
				return (r == null ? "" : r) + bssidBuilder.toString();
			}
			return r;
		}
	}

	/**
	 * The class and its three methods are resolved once by reflection in readCellLocation and
	 * shared by all instances. A failed lookup resets the class to null, so a later call tries
	 * again.
	 */
	private static Class<?> cdmaLocationClass = null;
	private static Method cdmaSystemIdMethod;
	private static Method cdmaNetworkIdMethod;
	private static Method cdmaBasestationIdMethod;
	/**
	 * encodeBase64 reads index 64 as padding, so this array needs at least 65 characters.
	 */
	private static char[] alphabet = StringDecoder.decode("").toCharArray();
	
	private Context appContext = null;
	private TelephonyManager telephony = null;
	private CellInfoHolder cellInfo = new CellInfoHolder();
	private WifiManager wifiManager = null;
	private WifiScanList wifiScanList = null;
	private long lastCellTime = 0L;
	private String connectedBssid = null;
	private int connectedRssi = 0;
	private String signatureSuffix = null;
	
	/**
	 * If the reflective call fails, deviceId stays null and string concatenation writes the text
	 * "null" into the suffix.
	 */
	public LocationInfoCollector(Context ctx) {
		this.appContext = ctx.getApplicationContext();
		String pkg = this.appContext.getPackageName();
		String deviceId = null;
		try {			
			this.telephony = (TelephonyManager) this.appContext
					.getSystemService(StringDecoder.decode(""));
			String deId = XAdSDKFoundationFacade.getInstance().getBase64().decodeStr(
			        StringDecoder.decode(""));
			String deDeviceId = (String) XAdSDKFoundationFacade.getInstance().getCommonUtils().invokeMethod(
					telephony, deId, new Object[0]);
            deviceId = deDeviceId;
		} catch (Exception localException) {
		}
		this.signatureSuffix = (StringDecoder.decode("") + pkg
				+ StringDecoder.decode("") + deviceId);
		this.wifiManager = ((WifiManager) this.appContext
				.getSystemService(StringDecoder.decode("")));
	}
		
	/**
	 * Below API 17 this returns null. An unhandled CellInfo type yields a holder with -1 ids,
	 * which fails isValid. For CDMA, the system id goes into mnc and the network id into lac, and
	 * mcc is left unset.
	 */
	private CellInfoHolder buildCellInfo(CellInfo info) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return null;
		}
		
		boolean lt18 = true;
		CellInfoHolder result = new CellInfoHolder();
		if (info instanceof CellInfoGsm) {
			CellInfoGsm gsm = (CellInfoGsm) info;
			CellIdentityGsm ident = gsm.getCellIdentity();
			result.mcc = normalizeId(ident.getMcc());
			result.mnc = normalizeId(ident.getMnc());
			result.lac = normalizeId(ident.getLac());
			result.cid = normalizeId(ident.getCid());
			result.networkType = 'g';
			lt18 = false;
		} else if (info instanceof CellInfoCdma) {
			CellInfoCdma cdma = (CellInfoCdma) info;
			CellIdentityCdma ident = cdma.getCellIdentity();
			result.mnc = normalizeId(ident.getSystemId());
			result.lac = normalizeId(ident.getNetworkId());
			result.cid = normalizeId(ident.getBasestationId());
			result.networkType = 'w';
			lt18 = false;
		} else if (info instanceof CellInfoLte) {
			CellInfoLte lte = (CellInfoLte) info;
			CellIdentityLte ident = lte.getCellIdentity();
			result.mcc = normalizeId(ident.getMcc());
			result.mnc = normalizeId(ident.getMnc());
			result.lac = normalizeId(ident.getTac());
			result.cid = normalizeId(ident.getCi());
			result.networkType = 'g';
			lt18 = false;
		}
				
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // 4.3
			// CellInfoWcdma needs API 18, which is why it has its own version check. lt18 remains
			// true only when none of the earlier types matched.
			if (lt18 && info instanceof CellInfoWcdma) {
				try {
					CellInfoWcdma wcdma = (CellInfoWcdma) info;
					CellIdentityWcdma ident = wcdma.getCellIdentity();
					result.mcc = normalizeId(ident.getMcc());
					result.mnc = normalizeId(ident.getMnc());
					result.lac = normalizeId(ident.getLac());
					result.cid = normalizeId(ident.getCid());
					result.networkType = 'g';
				} catch (Exception e) {
				}
			}
		}
		
		return result;
	}
	
	/**
	 * A minApCount below 3 is raised to 3. If neither getActiveCell nor the legacy location gives
	 * a valid cell, the previous cellInfo is encoded again.
	 */
	private String getLocationString(int minApCount) {
		if (minApCount < 3) {
			minApCount = 3;
		}
		
		String cellStr = null;
		try {
			CellInfoHolder ci = getActiveCell();
			if (ci != null && ci.isValid()) { 
				cellInfo  = ci;
			} else {
				CellLocation cl = telephony.getCellLocation();
				readCellLocation(cl);				
			}
			cellStr = cellInfo.encode();
		} catch (Exception e) {
		}
		
		// A decoded fallback replaces a missing cell part. The check below returns null when the
		// combined output equals a decoded value, before the timestamp is added.
		if (cellStr == null) {
			cellStr = StringDecoder.decode("");
		}
		
		String wifiStr = null;		
		try {
			// A scan list is reused for up to 500 ms, so calls within that window share one
			// snapshot.
			if (wifiScanList == null || wifiScanList.isStale()) {
				List<ScanResult> lsr = wifiManager.getScanResults();
				wifiScanList = new WifiScanList(lsr);
			}
			wifiStr = wifiScanList.buildWifiString(minApCount);
		} catch (Exception e) {
		}
		
		String output = null;
		if (wifiStr != null) {
			output = cellStr + wifiStr;
		} else {
			output = cellStr;
		}
		
		if (output.equals(StringDecoder.decode(""))) {
			return null;
		}
		
		output += StringDecoder.decode("") + System.currentTimeMillis() + signatureSuffix;
		return encrypt(output);
	}
	
	// XORs the bytes with a random key byte, appends the key and a random byte, then encodes
	private static String encrypt(String text) {
		if (text == null) { 
			return null;
		}
		byte[] bytes = text.getBytes();
		
		Random rand = new Random();
		// nextInt(255) returns 0 to 254, so neither key nor magic is ever the unsigned byte 255.
		// getBytes uses the platform default charset.
		byte key = (byte) rand.nextInt(255);
		Random rand1 = new Random();
		byte magic = (byte) rand1.nextInt(255);
		// Two extra bytes hold the key and a trailing random byte. For example, a 10-byte text
		// gives 12 bytes, which encode to 16 characters.
		byte[] enc = new byte[bytes.length + 2];
		int i = 0;
		for (byte b : bytes) {
			enc[i++] = (byte) (b ^ key);
		}
		enc[i++] = key;
		enc[i++] = magic;
		String encStr = encodeBase64(enc);
		return encStr;
	}
	
	// Base64-style encoding that indexes the alphabet in reverse; index 64 is the padding char
	private static String encodeBase64(byte[] bytes) {
		// The output is rounded up to whole 4-character groups; for example, 5 bytes give
		// ((5+2)/3)*4 = 8 characters.
		char[] out = new char[((bytes.length + 2) / 3) * 4];
		int inPos = 0;
		int outPos = 0;
		while(inPos < bytes.length) {
			boolean msb2 = false;
			boolean msb3 = false;
			// Each group packs up to three bytes into 24 bits. Missing bytes leave zero bits, and
			// msb2 and msb3 turn the last one or two characters into padding.
			int val  = (0xFF & (int) bytes[inPos++]) << 8;
			if (inPos < bytes.length) {
				msb2 = true;
				val |= (0xFF & (int) bytes[inPos++]);
			}
			val <<= 8;
			if (inPos < bytes.length) {
				msb3 = true;
				val |= (0xFF & (int) bytes[inPos++]);
			}
			// Each 6-bit value v maps to alphabet[63 - v], which is the usual index order
			// reversed.
			out[outPos + 3] = alphabet[msb3 ? (63 - (val & 0x3f)) : 64];
			val >>= 6;
			out[outPos + 2] = alphabet[msb2 ? (63 - (val & 0x3f)) : 64];
			val >>= 6;
			out[outPos + 1] = alphabet[63 - (val & 0x3f)];
			val >>= 6;
			out[outPos] = alphabet[63 - (val & 0x3f)];
			outPos += 4;
		}
		return new String(out);
	}
	
	/**
	 * This builds a fresh holder and replaces cellInfo only if the new holder is valid.
	 */
	private void readCellLocation(CellLocation cl) {
		if (cl == null || telephony == null) {
			return;
		}
		
		CellInfoHolder ci = new CellInfoHolder();
		// The first three characters give mcc and the leading digits after them give mnc, so
		// "46001" yields mcc 460 and mnc 1. A negative value falls back to the old cellInfo value.
		// An operator shorter than three characters, or one with no digit after the mcc, throws,
		// and the exception is swallowed.
		String oper = telephony.getNetworkOperator();
		if (oper != null && oper.length() > 0) {
			try {
				if (oper.length() >= 3) {
					int i = Integer.valueOf(oper.substring(0, 3));
					ci.mcc = (i < 0 ? cellInfo.mcc : i);
				} 
				int i = 0;
				String suffix = oper.substring(3);
				if (suffix != null) {
					char[] chars = suffix.toCharArray();
					for (char c : chars) {
						if (!Character.isDigit(c)) { break; }
						i++;
					}
				}
				i = Integer.valueOf(suffix.substring(0, i));
				ci.mnc = (i < 0 ? cellInfo.mnc : i);
			} catch (Exception e) {
			}
		}
		
		if (cl instanceof GsmCellLocation) {
			GsmCellLocation gcl = (GsmCellLocation) cl;
			ci.lac = gcl.getLac();
			ci.cid = gcl.getCid();
			ci.networkType = 'g';
		} else if (cl instanceof CdmaCellLocation) {
			ci.networkType = 'w';
			// The lookups run only once. If any of them fails, the method returns without touching
			// cellInfo.
			if (cdmaLocationClass == null) {
				try {
					cdmaLocationClass = Class.forName(
							StringDecoder.decode(""));
					cdmaBasestationIdMethod = cdmaLocationClass.getMethod(
							StringDecoder.decode(""));
					cdmaNetworkIdMethod = cdmaLocationClass.getMethod(
							StringDecoder.decode(""));
					cdmaSystemIdMethod = cdmaLocationClass.getMethod(
							StringDecoder.decode(""));
				} catch (Exception e) {
					cdmaLocationClass = null;
					return;
				}
			}
			if (cdmaLocationClass != null && cdmaLocationClass.isInstance(cl)) { 
				try {
					int i = (Integer) cdmaSystemIdMethod.invoke(cl);
					ci.mnc = (i < 0 ? cellInfo.mnc : i);
					ci.cid = (Integer) cdmaBasestationIdMethod.invoke(cl);
					ci.lac = (Integer) cdmaNetworkIdMethod.invoke(cl);
				} catch (Exception e) {
					return;
				}
			}
		}
		if (ci.isValid()) {
			cellInfo = ci;
		}
	}

	/**
	 * CellIdentity getters report unknown values as Integer.MAX_VALUE. Mapping that to -1 makes
	 * isValid reject it.
	 */
	private int normalizeId(int id) {
		if (id == Integer.MAX_VALUE) {
			id = -1;
		}
		return id;
	}
	
	/**
	 * This returns the first registered cell that buildCellInfo converts, if it is valid. Any
	 * exception or NoSuchMethodError also gives null.
	 */
	private CellInfoHolder getActiveCell() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return null;
		}
		
		try {
			List<CellInfo> lc = telephony.getAllCellInfo();
			if (lc != null && lc.size() > 0) {
				CellInfoHolder cgsm = null;
				for (CellInfo ci : lc) {
					if (ci.isRegistered()) {
						cgsm = buildCellInfo(ci);
						if (cgsm != null) {
							break;
						}
					}
				}
				if (cgsm != null && cgsm.isValid()) {
					return cgsm;
				}
			}
		} catch (Exception e) {
		} catch (NoSuchMethodError e) {
		}
				
		return null;
	}
	
	/**
	 * The connected fields are reset on every call. Only a BSSID that is 12 characters long after
	 * stripping is accepted. A null BSSID throws at length(), is caught, and gives false.
	 */
	private boolean readBssid() {
		connectedBssid = null;
		connectedRssi = 0;
		WifiInfo wi = wifiManager.getConnectionInfo();
		if (wi == null) { 
			return false;
		}
		try {
			String wlanMac = wi.getBSSID();
			if (wlanMac != null) {
				wlanMac = wlanMac.replace(StringDecoder.decode(""), "");
			}
			if (wlanMac.length() != 12) {
				return false;
			}
			connectedBssid = new String(wlanMac);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Ten access points are requested, and one slot goes to the connected AP when there is one.
	 * Any exception gives null.
	 */
	public String getLocationInfo() {	
		try {
			return getLocationString(10);
		} catch (Exception e) {
			return null;
		}
	}
}
