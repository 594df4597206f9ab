/*
 * Passes the outcome of a plug-in download to the owning PluginLoader as a result message; after a
 * completed download it also clears the loader singleton so a later request can create a new one.
 */
package com.baidu.mobads.loader;

import com.nova.redwolf.u2b2;

class PluginDownloadListener implements
		DownloadObserver.DownloadListener2 {
	final PluginLoader owner;

	PluginDownloadListener(PluginLoader owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadComplete(PluginInfo info) {
		u2b2.֏("");
		owner.notifyResult(u2b2.֏(""), info, u2b2.֏(""));
		PluginLoader.instance = null;
	}

	@Override
	public void onDownloadError(PluginInfo info) {
		owner.notifyResult(u2b2.֏(""), info,
				u2b2.֏(""));
	}

}
