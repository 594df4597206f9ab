/*
 * Watches the creative downloader that SplashAd.prepareCreative starts. On COMPLETED it logs and
 * calls SplashAd.onFileReady with localDir plus fileName, either directly when already on the main
 * thread or by posting a FileReadyTask to the main looper. On ERROR it logs and calls
 * SplashAd.onError. Other states are ignored.
 */
package com.baidu.mobads.production.splash;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.nova.redwolf.u2b2;

import java.util.Observable;
import java.util.Observer;

class DownloadObserver implements Observer {
    final SplashAd splashAd;

    DownloadObserver(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void update(Observable observable, Object object) {
        // The cast expects every observed Observable to be an IOAdDownloader.
        IOAdDownloader downloader = (IOAdDownloader) observable;
        if (downloader.getState() == IOAdDownloader.DownloadStatus.COMPLETED) {
            Log.e(u2b2.֏(""), u2b2.֏(""));
            // onFileReady is called directly only when this update already arrives on the main
            // thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.splashAd.onFileReady(this.splashAd.localDir + this.splashAd.fileName);
            } else {
                Handler handler = new Handler(this.splashAd.context.getMainLooper());
                handler.post(new FileReadyTask(this));
            }
        } else if (downloader.getState() == IOAdDownloader.DownloadStatus.ERROR) {
            Log.e(u2b2.֏(""), u2b2.֏(""));
            this.splashAd.onError(u2b2.֏(""));
        }
    }
}
