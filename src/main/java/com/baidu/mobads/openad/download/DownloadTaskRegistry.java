/*
 * Observer that ties a downloader to its AdCommand. Each notification copies the downloader's
 * state into the command and saves it; on COMPLETED it also installs the file at the output path
 * and reports the command. Building one registers it in a static map by package name, replacing
 * any earlier one, until remove is called. A second static map gives each package a stable numeric
 * task id.
 */
package com.baidu.mobads.openad.download;

import android.content.Context;

import com.baidu.mobads.command.AdCommand;
import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;
import com.baidu.mobads.report.AdReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Follows an app download: keeps its command's state saved, and installs and reports the app
 * when the download completes. The running one of each package is kept by package.
 */
public class DownloadTaskRegistry implements Observer {
    /**
     * Both maps, TASK_IDS included, are guarded by the TASKS lock.
     */
    private static final Map<String, DownloadTaskRegistry> TASKS = new HashMap<>();
    private static final Map<String, Integer> TASK_IDS = new HashMap<>();
    private final Context context;
    private final AdCommand command;

    public DownloadTaskRegistry(Context context, AdCommand command) {
        this.context = context.getApplicationContext();
        this.command = command;
        synchronized (TASKS) {
            TASKS.put(command.packageName, this);
        }
    }

    public static DownloadTaskRegistry get(String packageName) {
        synchronized (TASKS) {
            return TASKS.get(packageName);
        }
    }

    public static void remove(String packageName) {
        synchronized (TASKS) {
            TASKS.remove(packageName);
        }
    }

    /** A number for the package's download, the same for each download of that package. */
    public static int getTaskId(String packageName) {
        synchronized (TASKS) {
            Integer id = TASK_IDS.get(packageName);
            if (id == null) {
                // Ids count up from 1 in the order packages are first asked for: the first gets 1,
                // the second 2. Entries are never removed, so an id stays with its package.
                id = TASK_IDS.size() + 1;
                TASK_IDS.put(packageName, id);
            }
            return id;
        }
    }

    public AdCommand getCommand() {
        return command;
    }

    @Override
    public void update(Observable observable, Object data) {
        IOAdDownloader downloader = (IOAdDownloader) observable;
        // The cast assumes only downloaders are observed; the state is saved on every
        // notification, not only when it changes.
        command.status = downloader.getState();
        command.save(context);
        if (command.status == IOAdDownloader.DownloadStatus.COMPLETED) {
            XAdSDKFoundationFacade.getInstance().getPackageUtils().installApk(context, downloader.getOutputPath());
            AdReporter.getInstance().reportCommand(context, command);
        }
    }
}
