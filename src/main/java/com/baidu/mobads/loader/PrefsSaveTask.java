/*
 * PrefsSaveTask runs a ContainerLoader's background load while holding the lock on the
 * ContainerLoader class, so tasks sharing that lock load one at a time. On any throwable it logs
 * the error and schedules a false callback. The finally block stores the loader's version string
 * either way.
 */
package com.baidu.mobads.loader;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.nova.redwolf.StringDecoder;

class PrefsSaveTask implements Runnable {

	final ContainerLoader service;
	final ContainerLoader.LoadCallback callback;
	final Handler handler;
	
	PrefsSaveTask(ContainerLoader service, ContainerLoader.LoadCallback callback, Handler handler) {
		this.service = service;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			synchronized(ContainerLoader.class) {
				service.loadInBackground(this.callback, this.handler);
			}
		} catch (Throwable e) {
			String msg = StringDecoder.decode("") + e.toString();
			service.adLogger.e(StringDecoder.decode(""), msg);
			service.scheduleCallback(false);
		} finally {
			// the version string is stored whether loading succeeded or not
			try {
				SharedPreferences.Editor ed = service.getPrefs().edit();
				ed.putString(StringDecoder.decode(""), service.getVersionString());
				if (Build.VERSION.SDK_INT >= 9) {
					ed.apply();
				} else {
					ed.commit();
				}
			} catch (Throwable e) {
				service.adLogger.e(StringDecoder.decode(""), e);
			}
		}
	}

}
