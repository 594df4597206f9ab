/*
 * SharedPreferences listener that logs the changed key through the SDK logger whenever the
 * observer's download record is edited, and changes nothing itself.
 */
package com.baidu.mobads.loader;

import android.content.SharedPreferences;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;

/** Logs the changes of the download record the observer keeps. */
class DownloadPrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final DownloadObserver owner;

    DownloadPrefsChangeListener(DownloadObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the key is logged; the new value is not read from prefs here.
        XAdSDKFoundationFacade.getInstance().getAdLogger().d("download record changed", key);
    }
}
