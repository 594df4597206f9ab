/*
 * Keeps the user ids and the two cloud settings, dev and sdk, in the private SharedPreferences
 * file ad_settings, each cloud setting stored as a pair of keys built from its name. The per-run
 * context setting lives only in memory. Writes use apply, so they return at once and reach disk
 * later, but reads through the same preferences object already see them.
 */
package com.qq.e.comm.managers.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置管理：用户标识与云端设置，保存在SharedPreferences中
 */
public class SM {
    private static final String DEV = "dev";
    private static final String SDK = "sdk";

    private final SharedPreferences prefs;
    /**
     * Never persisted, so it is lost when the process ends.
     */
    private String contextSetting;

    public SM(Context context) {
        prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public String getSuid() {
        return prefs.getString("suid", null);
    }

    public String getSid() {
        return prefs.getString("sid", null);
    }

    public void updateSUID(String suid) {
        prefs.edit().putString("suid", suid).apply();
    }

    public void updateSID(String sid) {
        prefs.edit().putString("sid", sid).apply();
    }

    public String getDevCloudSettingSig() {
        return getCloudSetting(DEV).getSig();
    }

    public String getSdkCloudSettingSig() {
        return getCloudSetting(SDK).getSig();
    }

    public void updateDEVCloudSetting(String sig, String setting) {
        saveCloudSetting(DEV, sig, setting);
    }

    public void updateSDKCloudSetting(String sig, String setting) {
        saveCloudSetting(SDK, sig, setting);
    }

    /**
     * 本次运行的设置；null表示服务器没有下发
     */
    public void updateContextSetting(String setting) {
        contextSetting = setting;
    }

    /**
     * Keys are the name plus _sig and _setting, e.g. dev_sig and dev_setting; a missing key gives
     * null, so getSig returns null until the first update.
     */
    private SettingConfig getCloudSetting(String name) {
        return new SettingConfig(prefs.getString(name + "_sig", null), prefs.getString(name + "_setting", null));
    }

    private void saveCloudSetting(String name, String sig, String setting) {
        prefs.edit().putString(name + "_sig", sig).putString(name + "_setting", setting).apply();
    }
}
