/*
 * Wraps a downloaded plug-in jar as a File and takes it through integrity checking, relocation and
 * class loading. When built with a PluginInfo, it parses a built-in public key; verify then hashes
 * the file, decrypts the PluginInfo signature with that key and compares the two hex strings
 * without regard to case. getPluginClass loads the entry class through a new DexClassLoader and
 * caches it. That loader is also kept in a static field for other code to reach.
 */
package com.baidu.mobads.loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.baidu.mobads.stats.AdTimingStats;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 封装jar插件的安全验证和加载逻辑.
 */
public class PluginFile extends java.io.File {

	/**
	 * Static and overwritten by every loadClass call, so it holds the loader from the most recent
	 * plug-in load in the process.
	 */
	private static DexClassLoader loader = null;
	private PluginInfo info = null;
	private PublicKey publicKey = null;
	private Class<?> loadedClass = null;
	private Context context = null;
	private IXAdLogger logger = null;

	public PluginFile(String path, Context context) {
		this(path, context, null);
	}

	/**
	 * @param path 文件绝对路径.
	 * @param context Context.
	 * @param info 该文件对应的PluginInfo.
	 */
	public PluginFile(String path, Context context, PluginInfo info) {
		super(path);
		logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
		this.context = context;
		this.info = info;
		// Without a PluginInfo no key is parsed, and verify skips the check and only logs.
		if (info != null) {
			try {
				u2b2.֏("");
				this.publicKey = parsePublicKey(u2b2.֏(
						""));
			} catch (Exception e) {
				// A key that fails to parse leaves publicKey null, so decrypt returns null and
				// verify later rejects the file.
				this.publicKey = null;
			}

		}
	}

	/**
	 * Reads the whole file through a DigestInputStream in 4 KB chunks and returns the digest as
	 * lowercase hex; on a read or algorithm error it logs and returns an empty string.
	 */
	private String computeDigest(File file) {
		InputStream is = null;
		String result = "";
		try {
			is = new FileInputStream(file);
			MessageDigest md = MessageDigest.getInstance(
					u2b2.֏(""));
			DigestInputStream dis = new DigestInputStream(is, md);
			byte[] buffer = new byte[1024 * 4];
			while (dis.read(buffer) != -1)
				;
			byte[] digest = md.digest();
			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps exactly two with any
				// leading zero: byte 0x0a gives 0x10a, "10a", then "0a".
				result += Integer.toString((digest[i] & 0xff) + 0x100, 16)
						.substring(1);
			}
		} catch (Exception e) {
			logger.e(u2b2.֏(""),
					e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					logger.e(u2b2.֏(""),
							e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * 对文件进行安全验证(完整性验证)
	 */
	protected void verify() throws ContainerLoader.ContainerException {
		if (info != null) {
			String target = computeDigest(new File(getAbsolutePath()));
			String expected = decrypt(info.getSignature());
			// A null expected value, from a missing key or failed decryption, never matches, so
			// the file is rejected with both values in the message.
			if (!target.equalsIgnoreCase(expected)) {
				throw new ContainerLoader.ContainerException(
						u2b2.֏("")
								+ target + u2b2.֏("")
								+ expected);
			}
		} else {
			Log.i(u2b2.֏(""),
					u2b2.֏(""));
		}
	}

	protected void moveTo(String target) throws ContainerLoader.ContainerException {
		// renameTo reports failure by returning false, not by throwing, so that result is turned
		// into an exception here.
		if (!this.renameTo(new File(target))) {
			throw new ContainerLoader.ContainerException("cannot move " + getAbsolutePath() + " to " + target);
		}
	}

	@TargetApi(14)
	private Class<?> loadClass(File target) {
		logger.d(u2b2.֏(""),
				u2b2.֏("") + Build.VERSION.RELEASE);
		Class<?> result = null;

		try {
			// Creating the loader and looking up the class are serialized on the ContainerLoader
			// class object, so two plug-in loads cannot interleave while updating the static
			// loader.
			synchronized (ContainerLoader.class) {
				String dexPath = target.getAbsolutePath();
				ClassLoader parent = this.getClass().getClassLoader();
				String dexOutputDir = context.getFilesDir().getAbsolutePath();
				String libPath = u2b2.֏("");
				// Timestamps around the DexClassLoader constructor record in AdTimingStats how
				// long dex preparation took.
				AdTimingStats.dexLoadStartTime = System.currentTimeMillis();
				DexClassLoader loader = new DexClassLoader(dexPath,
						dexOutputDir, null, parent);
				AdTimingStats.dexLoadEndTime = System.currentTimeMillis();
				PluginFile.loader = loader;

				logger.i(u2b2.֏(""),
						u2b2.֏("") + dexPath + u2b2.֏("") + parent
								+ u2b2.֏("") + dexOutputDir
								+ u2b2.֏("") + loader
								+ u2b2.֏("") + target.length()
								+ u2b2.֏("") + target.list());

				// Initializes the named class with the new loader; any exception is logged, and
				// null is returned instead.
				result = Class.forName(
						u2b2.֏(""), true, loader);
			}

		} catch (Exception e) {
			String errorMsg = e.getMessage();
			logger.e(u2b2.֏(""),errorMsg);
		}

		logger.i(u2b2.֏(""),
				u2b2.֏("") + target.getAbsolutePath() + u2b2.֏("") + result);
		return result;
	}

	/**
	 * Base64-decodes the signature, decrypts it with the public key and returns the trimmed text,
	 * or null when no key is set or decryption fails.
	 */
	private String decrypt(String cipherText) {
		if (publicKey != null) {
			byte[] buff = Base64.decode(cipherText, Base64.DEFAULT);
			Cipher cipher;
			try {
				cipher = Cipher
						.getInstance(u2b2.֏(""));
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] result = cipher.doFinal(buff);
				return new String(result, u2b2.֏("")).trim();
			} catch (Exception e) {
				logger.e(u2b2.֏(""),
						e);
			}
		}
		return null;
	}

	/**
	 * Each parsing failure, including a null input, is rethrown as a plain Exception, which the
	 * constructor turns into a null key.
	 */
	private static PublicKey parsePublicKey(String publicKey) throws Exception {
		try {
			byte[] buff = Base64.decode(publicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory
					.getInstance(u2b2.֏(""));
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buff);
			return keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception(
					u2b2.֏(""));
		} catch (InvalidKeySpecException e) {
			throw new Exception(
					u2b2.֏(""));
		} catch (NullPointerException e) {
			throw new Exception(
					u2b2.֏(""));
		}
	}

	public static DexClassLoader getLoader() {
		return loader;
	}

	protected Class<?> getPluginClass() {
		// Only a non-null result is cached, so after a failed load the next call tries again.
		if (loadedClass == null) {
			File target = new File(this.getAbsolutePath());
			try {
				loadedClass = loadClass(target);
			} catch (Exception e) {
				target.delete();
			}
		}
		return loadedClass;
	}

	protected double getVersion() {
		// A file created without a PluginInfo reports version 0.
		if (info == null)
			return 0;
		else
			return info.getVersion();
	}

}
