/*
 * DownloadObserver drives one plugin download. It creates a simple file downloader through the
 * SDK's downloader manager, observes it, and turns its COMPLETED or ERROR state into a
 * DownloadListener2 callback. Each callback carries a new PluginInfo built from the original one
 * plus the output path and a success flag. Starting the download also stores the PluginInfo's
 * string form in a preferences file, which this object watches through DownloadPrefsChangeListener
 * registered in init.
 */
package com.baidu.mobads.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloaderManager;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

public class DownloadObserver implements Observer {
	public interface DownloadListener2 {
		void onDownloadComplete(PluginInfo data);
		
		void onDownloadError(PluginInfo data);
	}
			
	private SharedPreferences prefs;
	private Context context;
	private URL url = null;
	private String urlString = null;
	private DownloadListener2 listener;
	private final PluginInfo data;
	/**
	 * This listener is registered in init on the same preferences file that startDownload writes
	 * to.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new DownloadPrefsChangeListener(this);
		
	/**
	 * Each constructor sets exactly one of urlString and url, and startDownload prefers urlString
	 * when it is set.
	 */
	public DownloadObserver(Context ctx, String url, PluginInfo data, DownloadListener2 listener) {
		urlString = url;
		this.data = data;
		init(ctx, listener);
	}
	
	public DownloadObserver(Context ctx, URL url, PluginInfo data, DownloadListener2 listener) {
		this.url = url;
		this.data = data;
		init(ctx, listener);
	}
	
	private void init(Context ctx, DownloadListener2 l) {
		this.context = ctx;
		this.listener = l;
		prefs = this.context.getSharedPreferences(StringDecoder.decode(""), 0);
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}
	
	/**
	 * MalformedURLException can come only from the string form and is thrown before any downloader
	 * is created. The preferences record is written after the downloader has started.
	 */
	public void startDownload(String outputFsPath, String outputFsName) throws MalformedURLException {
		IOAdDownloaderManager mgr = XAdSDKFoundationFacade.getInstance().getDownloaderManager(context);
		URL url2 = (urlString != null) ? new URL(urlString) : url;
		IOAdDownloader downloader = mgr.createSimpleFileDownloader(url2,
				outputFsPath, outputFsName, false);
		downloader.addObserver(this);
		downloader.start();
		
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(StringDecoder.decode(""), data.toString());
		if (Build.VERSION.SDK_INT >= 9) {
			ed.apply();
		} else {
			ed.commit();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The cast is unconditional, so this observer must only be attached to IOAdDownloader
		// instances, as startDownload does.
		IOAdDownloader downloader = (IOAdDownloader) observable;
		// The two states are checked separately: COMPLETED produces a PluginInfo flagged true,
		// ERROR one flagged false, and any other state is ignored.
		if (downloader.getState() == IOAdDownloader.DownloadStatus.COMPLETED) {
			listener.onDownloadComplete((new PluginInfo(
					this.data, downloader.getOutputPath(), true)));
		}
		if (downloader.getState() == IOAdDownloader.DownloadStatus.ERROR) {
			listener.onDownloadError(new PluginInfo(this.data, downloader.getOutputPath(), false));
		}
	}

}
