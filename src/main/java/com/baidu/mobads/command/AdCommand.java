/*
 * Keeps the details of an ad-triggered app download and persists them as one JSON string per
 * package name in a private SharedPreferences file. save() writes the fields listed in it, and
 * load() reads them back into a new command, defaulting any optional field that is absent. taskId,
 * mobileAllowed, startTime, apoOpen and page are not stored, so a loaded command has their initial
 * values.
 */
package com.baidu.mobads.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app download the user asked for by clicking an ad, kept on the device by package.
 */
public class AdCommand {
    /**
     * All commands share this one preferences file.
     */
    private static final String PREFS = "ad_commands";

    /**
     * Stays NONE until a caller sets it or load() restores a saved name.
     */
    public IOAdDownloader.DownloadStatus status = IOAdDownloader.DownloadStatus.NONE;
    public Boolean popNotif = true;
    public String url;
    public String folderPath;
    public String fileName;
    public String title;
    public String packageName;
    public int taskId;
    public boolean mobileAllowed = true;
    public long startTime;
    public boolean apoOpen;
    public String page;
    private String qk;
    private String adId;
    private boolean autoOpen;
    private String apid;
    private String prod;
    private long clickTime;
    private long appSize;
    private boolean tooLarge;

    /**
     * Only the package and title are set here. Status starts at NONE, and popNotif and
     * mobileAllowed start at true.
     */
    public AdCommand(String packageName, String title) {
        this.packageName = packageName;
        this.title = title;
    }

    /** The command kept for the package, or null. */
    public static AdCommand load(Context context, String packageName) {
        // The package name is the preference key, so saving a second command for the same package
        // overwrites the first.
        String saved = prefs(context).getString(packageName, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            // A missing title comes back as "".
            AdCommand command = new AdCommand(packageName, json.optString("title"));
            // Status is the one required field. getString throws JSONException when it is missing,
            // valueOf throws IllegalArgumentException for an unknown name, and either makes load
            // return null.
            command.status = IOAdDownloader.DownloadStatus.valueOf(json.getString("status"));
            // A string saved as null is absent from the JSON, because put with null removes the
            // key. optString therefore brings it back as "", not null.
            command.setAdInfo(json.optString("qk"), json.optString("adId"), json.optString("url"), json.optBoolean("autoOpen"));
            command.setFileInfo(json.optString("fileName"), json.optString("folderPath"));
            command.setProdInfo(json.optString("apid"), json.optString("prod"));
            // A missing popNotif, including a null one that save dropped, is restored as true.
            command.popNotif = json.optBoolean("popNotif", true);
            // Missing numeric fields and flags come back as 0 and false.
            command.clickTime = json.optLong("clickTime");
            command.appSize = json.optLong("appSize");
            command.tooLarge = json.optBoolean("tooLarge");
            return command;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public void save(Context context) {
        JSONObject json = new JSONObject();
        try {
            // If any put throws, the whole save is abandoned and nothing is written.
            json.put("title", title).put("status", status.name()).put("qk", qk).put("adId", adId).put("url", url)
                    .put("autoOpen", autoOpen).put("fileName", fileName).put("folderPath", folderPath)
                    .put("apid", apid).put("prod", prod).put("popNotif", popNotif).put("clickTime", clickTime)
                    .put("appSize", appSize).put("tooLarge", tooLarge);
        } catch (JSONException e) {
            return;
        }
        // apply() writes to disk in the background, but the in-memory preferences show the new
        // value at once, so an immediate load sees it.
        prefs(context).edit().putString(packageName, json.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setAdInfo(String qk, String adId, String url, boolean autoOpen) {
        this.qk = qk;
        this.adId = adId;
        this.url = url;
        this.autoOpen = autoOpen;
    }

    public void setFileInfo(String fileName, String folderPath) {
        this.fileName = fileName;
        this.folderPath = folderPath;
    }

    public void setProdInfo(String apid, String prod) {
        this.apid = apid;
        this.prod = prod;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setTooLarge(boolean tooLarge) {
        this.tooLarge = tooLarge;
    }

    public String getAdId() {
        return adId;
    }

    public String getQk() {
        return qk;
    }

    public String getProd() {
        return prod;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }

    public long getAppSize() {
        return appSize;
    }

    public boolean isTooLarge() {
        return tooLarge;
    }
}
