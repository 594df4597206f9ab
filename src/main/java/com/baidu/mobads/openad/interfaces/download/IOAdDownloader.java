/*
 * Contract for a download. It is driven by start, pause, resume and cancel; observers added with
 * addObserver hear of changes, and getState, getProgress and getFileSize report where it stands.
 * The manual-pause flag is kept apart from the state.
 */
package com.baidu.mobads.openad.interfaces.download;

import java.util.Observer;

/**
 * A file download whose observers are told of each change of state and progress.
 */
public interface IOAdDownloader {
    enum DownloadStatus {
        /**
         * Each status carries a readable label, returned by getMessage.
         */
        NONE("not started"), INITING("starting"), DOWNLOADING("downloading"), PAUSED("paused"),
        CANCELLED("cancelled"), COMPLETED("completed"), ERROR("failed");

        private final String message;

        DownloadStatus(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    void start();

    void pause();

    void resume();

    void cancel();

    void addObserver(Observer observer);

    void removeObservers();

    void setPausedManually(boolean paused);

    boolean isPausedManually();

    DownloadStatus getState();

    float getProgress();

    int getFileSize();

    String getOutputPath();

    String getPackageName();

    String getTargetURL();

    String getTitle();

    String getURL();
}
