/*
 * Runs on its own thread to decide whether a plug-in described by a PluginInfo should be
 * downloaded and, if so, starts downloading it into a new, uniquely named file under the cache
 * directory. At most one loader is held in the static instance, which getInstance reuses and which
 * is cleared when a run finishes, is rejected or fails. Results reach the caller as Bundle
 * messages posted to the given Handler, which the download listener sends through notifyResult.
 */
package com.baidu.mobads.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class PluginLoader extends Thread {

	private final PluginInfo info;
	private final Context context;
	private String cacheDir = null;
	private DownloadObserver downloader = null;
	private volatile String url;
	private Handler handler = null;
	private double acceptedVersion;
	private IXAdLogger logger;

	/**
	 * Volatile so that a clear made on the loader thread or in the listener is seen by the thread
	 * that calls getInstance.
	 */
	volatile static PluginLoader instance = null;

	private PluginLoader(Context context, PluginInfo info, String cacheDir,
			Handler handler) {
		logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
		this.context = context;
		this.info = info;
		this.setUrl(info.getUrl());
		this.handler = handler;
		this.cacheDir = cacheDir;
	}

	/**
	 * While a loader is held, it is returned unchanged and the new arguments are ignored.
	 */
	public static PluginLoader getInstance(Context context, PluginInfo info,
			String cacheDir, Handler handler) {
		if (instance == null) {
			instance = new PluginLoader(context, info, cacheDir, handler);
		}
		return instance;
	}

	/**
	 * Creates an empty file named from a random UUID inside cacheDir and asks the downloader to
	 * fill it; if either step throws IOException, the empty file is deleted before the exception
	 * is rethrown.
	 */
	private String createCacheFile() throws IOException {
		String f = u2b2.֏("") + UUID.randomUUID().toString()
				+ u2b2.֏("");
		String p = cacheDir + f;
		File cache = new File(p);
		
		try {
			cache.createNewFile();
			downloader.startDownload(cacheDir, f);
		} catch (IOException e) {
			cache.delete();
			throw e;
		}
		return p;
	}

	final void notifyResult(String what, PluginInfo info, String extra) {
		// Only the two result kinds matched here are posted, and any other kind is dropped; the
		// Bundle carries the PluginInfo and the result kind.
		if (what.equals(u2b2.֏("")) ||
				what.equals(u2b2.֏(""))) {
			Message message = handler.obtainMessage();
			Bundle b = new Bundle();
			b.putParcelable(u2b2.֏(""), info);
			b.putString(u2b2.֏(""), what);
			message.setData(b);
			handler.sendMessage(message);
		}
	}

	/**
	 * Builds the downloader, then compares the offered version with the remote version of the
	 * backup container if one exists, else of the current container, else 0. When that version is
	 * above 0, any positive offered version passes even if it is not newer. Otherwise the offer
	 * must be positive and above it: with 0, an offer of 1.2 passes and an offer of 0 fails.
	 */
	private boolean shouldLoad() throws ContainerLoader.ContainerException {
		try {
			try {
				URL url = new URL(this.url);
				downloader = new DownloadObserver(context, url, info, listener);
			} catch (MalformedURLException url_e) {
				// A string that java.net.URL rejects is still passed to the DownloadObserver
				// constructor that takes a String.
				downloader = new DownloadObserver(context, this.url, info,
						listener);
			}
		} catch (Exception e) {
			String s = u2b2.֏("") + e.toString();
			logger.e(u2b2.֏(""), s);
			throw new ContainerLoader.ContainerException(s);
		}
		// checks whether this version is acceptable or not.
		double current;
		if (ContainerLoader.backupContainer != null) {
			current = ContainerLoader.backupContainer.remoteVersion;
		} else if (ContainerLoader.container == null) {
			current = 0;
		} else {
			current = ContainerLoader.container.remoteVersion;
		}
		logger.d(u2b2.֏(""),
				u2b2.֏("") + current
						+ u2b2.֏("") + info.getVersion());
		if (current > 0) {
			if (!(info.getVersion() > 0)) {
				logger.e(new Object[] { u2b2.֏(""),
						u2b2.֏("") });
				return false;
			}
			logger.e(u2b2.֏(""),
					u2b2.֏(""));
		} else {
			if (info.getVersion() <= 0) {
				logger.e(new Object[] { u2b2.֏(""),
						u2b2.֏("") + current
								+ u2b2.֏("") });
				return false;
			}
			if (!(info.getVersion() > current)) {
				return false;
			}
		}
		this.acceptedVersion = info.getVersion();
		return true;
	}

	public void setUrl(String url) {
		this.url = url;
		this.interrupt();
	}

	/**
	 * Holds this loader, so download callbacks come back to notifyResult here.
	 */
	DownloadObserver.DownloadListener2 listener = new PluginDownloadListener(this);

	@Override
	public void run() {
		try {
			// A rejected version ends the run without sending any message to the handler.
			if (!shouldLoad()) {
				PluginLoader.instance = null;
				return;
			}
			try {
				String message = u2b2.֏("");
				this.createCacheFile();
				logger.d(u2b2.֏(""), message);
				PluginLoader.instance = null;
			} catch (IOException e) {
				logger.e(u2b2.֏(""),
						u2b2.֏("")
								+ e.getMessage());
			}
			logger.d(u2b2.֏(""),
					u2b2.֏(""));
			PluginLoader.instance = null;
		} catch (Throwable e) {
			// a failed load attempt is reported as a download error, and a later probe starts anew
			PluginLoader.instance = null;
			listener.onDownloadError(info);
		}
	}
}
