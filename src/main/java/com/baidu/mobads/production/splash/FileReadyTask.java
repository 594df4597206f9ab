/*
 * Builds the creative's path by joining the splash's localDir and fileName with no separator, so
 * localDir must end in one, and passes it to onFileReady.
 */
package com.baidu.mobads.production.splash;

/** Tells the splash, on the main thread, that its downloaded creative is ready. */
class FileReadyTask implements Runnable {
    final DownloadObserver observer;

    FileReadyTask(DownloadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.splashAd.onFileReady(observer.splashAd.localDir + observer.splashAd.fileName);
    }
}
