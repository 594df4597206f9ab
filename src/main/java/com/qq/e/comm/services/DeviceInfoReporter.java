package com.qq.e.comm.services;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nova.redwolf.StringDecoder;
import com.qq.e.comm.CommUtil;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.ads.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.net.rr.S2SSRequest;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoReporter {

    private static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();
    private volatile Boolean reported = false;

    public static DeviceInfoReporter getInstance() {
        return INSTANCE;
    }

    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode("", ""));
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private static String buildReportJson(SM sm, PM pm, DeviceStatus deviceStatus, APPStatus aPPStatus, Context context, long init_start) {
        JSONObject json = new JSONObject();
        try {
            json = CommUtil.toSettingJson(sm);
            JSONObject sigs = new JSONObject();
            if (sm != null) {
                sigs.putOpt(StringDecoder.decode("", ""), sm.getDevCloudSettingSig());
                sigs.putOpt(StringDecoder.decode("", ""), sm.getSdkCloudSettingSig());
            }
            if (pm != null) {
                sigs.putOpt(StringDecoder.decode("", ""), pm.getLocalSig());
                sigs.putOpt(StringDecoder.decode("", ""), pm.getPluginVersion());
            }
            json.put(StringDecoder.decode("", ""), sigs);
            JSONObject phoneInfo = new JSONObject();
            if (deviceStatus != null) {
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getPlainDid());
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.model);
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getLanguage());
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getDeviceWidth());
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getDeviceHeight());
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getDeviceDensity());
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getVersion());
                phoneInfo.putOpt(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                phoneInfo.putOpt(StringDecoder.decode("", ""), deviceStatus.getOperator());
                phoneInfo.putOpt(StringDecoder.decode("", ""), Build.MANUFACTURER);
            }
            json.put(StringDecoder.decode("", ""), phoneInfo);
            json.put(StringDecoder.decode("", ""), CommUtil.toAppJson(aPPStatus));
            JSONObject reqJson = CommUtil.toDeviceJson(deviceStatus);
            reqJson.putOpt(StringDecoder.decode("", ""), getProcessName(context));
            json.put(StringDecoder.decode("", ""), reqJson);
            json.put(StringDecoder.decode("", ""), CommUtil.toPluginJson(pm));
            JSONObject siaJson = new JSONObject();
            JSONObject initJson = new JSONObject();
            long init_cons = (System.nanoTime() - init_start) / 1000000;
            initJson.put(StringDecoder.decode("", ""), init_cons);
            siaJson.put(StringDecoder.decode("", ""), initJson);
            json.put(StringDecoder.decode("", ""), siaJson);

        } catch (JSONException e) {
            GDTLogger.e(StringDecoder.decode("", ""), e);
        }
        return json.toString();
    }

    public static void reportError(String type, Throwable e) {
        if (GDTADManager.getInstance() == null || !GDTADManager.getInstance().isInitialized()) {
            GDTLogger.w(StringDecoder.decode("", ""));
            return;
        }
        try {
            JSONObject reportObj = CommUtil.toSettingJson(GDTADManager.getInstance().getSM());
            reportObj.put(StringDecoder.decode("", ""), CommUtil.toDeviceJson(GDTADManager.getInstance().getDeviceStatus()));
            reportObj.put(StringDecoder.decode("", ""), CommUtil.toAppJson(GDTADManager.getInstance().getAppStatus()));
            Map<String, String> map = new HashMap<String, String>();
            if (e != null) {
                map.put(StringDecoder.decode("", ""), e.getClass().getName());
                map.put(StringDecoder.decode("", ""), type + "\r" + e.getMessage() + "\r" + Arrays.toString(e.getStackTrace()));
            } else {
                map.put(StringDecoder.decode("", ""), "");
                map.put(StringDecoder.decode("", ""), type);
            }
            JSONObject reqParamObj = new JSONObject(map);
            reportObj.put(StringDecoder.decode("", ""), reqParamObj);
            S2SSRequest request = new S2SSRequest(StringDecoder.decode("", ""), reportObj.toString().getBytes());
            NetworkClientImpl.getInstance().submit(request);
        } catch (Throwable t) {
            GDTLogger.w(StringDecoder.decode("", ""), t);
        }
    }

    public final void report(final Context context, SM sm, PM pm,
                             DeviceStatus deviceStatus, APPStatus aPPStatus, long init_start) {
        if (reported) {
            return;
        }
        synchronized (this) {
            if (reported) {
                return;
            }
            String reportJson = buildReportJson(sm, pm, deviceStatus, aPPStatus, context, init_start);
            GDTLogger.d(StringDecoder.decode("", "") + reportJson);
            String suffix = StringDecoder.decode("", "");
            if (!StringUtil.isEmpty(sm.getSuid())) {
                suffix = StringDecoder.decode("", "");
            }
            final long initStartTime = System.currentTimeMillis();

            final SM setting = sm;
            final PM plugin = pm;
            NetworkCallBack callback = new NetworkCallBack() {
                @Override
                public void onResponse(Request request, Response response) {
                    try {
                        if (response.getStatusCode() == 200) {
                            String json = response.getStringContent();
                            GDTLogger.d(StringDecoder.decode("", "") + json);
                            if (StringUtil.isEmpty(json)) {
                                GDTLogger.report(StringDecoder.decode("", ""));
                            } else {
                                JSONObject jsonObject = new JSONObject(json);
                                int ret = -1;
                                if (jsonObject.has(StringDecoder.decode("", ""))) {
                                    ret = jsonObject.getInt(StringDecoder.decode("", ""));
                                }
                                if (ret == 0) {
                                    if (jsonObject.has(StringDecoder.decode("", ""))) {
                                        String suid = jsonObject.getString(StringDecoder.decode("", ""));
                                        if (!StringUtil.isEmpty(suid)) {
                                            setting.updateSUID(suid);
                                        }
                                    }
                                    if (jsonObject.has(StringDecoder.decode("", ""))) {
                                        String sid = jsonObject.getString(StringDecoder.decode("", ""));
                                        if (!StringUtil.isEmpty(sid)) {
                                            setting.updateSID(sid);
                                        }
                                    }
                                    if (jsonObject.has(StringDecoder.decode("", ""))) {
                                        JSONObject settingJson = jsonObject.getJSONObject(StringDecoder.decode("", ""));
                                        if (jsonObject.has(StringDecoder.decode("", ""))) {
                                            JSONObject responseSetting = jsonObject.getJSONObject(StringDecoder.decode("", ""));
                                            if (responseSetting.has(StringDecoder.decode("", "")) &&
                                                    settingJson.has(StringDecoder.decode("", ""))) {
                                                String old = responseSetting.getString(StringDecoder.decode("", ""));
                                                String _new = settingJson.getString(StringDecoder.decode("", ""));
                                                setting.updateDEVCloudSetting(_new, old);
                                            }
                                            if (responseSetting.has(StringDecoder.decode("", "")) &&
                                                    settingJson.has(StringDecoder.decode("", ""))) {
                                                String old = responseSetting.getString(StringDecoder.decode("", ""));
                                                String _new = settingJson.getString(StringDecoder.decode("", ""));
                                                setting.updateSDKCloudSetting(_new, old);
                                            }
                                            if (responseSetting.has(StringDecoder.decode("", ""))) {
                                                String _new = responseSetting.getString(StringDecoder.decode("", ""));
                                                setting.updateContextSetting(_new);
                                            } else {
                                                setting.updateContextSetting(null);
                                            }
                                        }
                                        if (settingJson.has(StringDecoder.decode("", "")) &&
                                                settingJson.has(StringDecoder.decode("", ""))) {
                                            String sig = settingJson.getString(StringDecoder.decode("", ""));
                                            String ver = settingJson.getString(StringDecoder.decode("", ""));
                                            plugin.update(sig, ver);
                                        }
                                    }
                                } else {
                                    GDTLogger.e(StringDecoder.decode("", "") + ret);
                                }
                            }
                        } else {
                            GDTLogger.e(StringDecoder.decode("", "") + response.getStatusCode());
                        }
                    } catch (IOException e) {
                        GDTLogger.e(StringDecoder.decode("", ""), e);
                    } catch (JSONException e) {
                        GDTLogger.e(StringDecoder.decode("", ""), e);
                    } finally {
                        RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", response.getStatusCode(), (int) (System.currentTimeMillis() - initStartTime), 0, 0, 1));
                    }
                }

                @Override
                public void onException(Exception e) {
                    GDTLogger.e(StringDecoder.decode("", ""), e);
                    RetCodeService.getInstance().send(new RetCodeService.RetCodeInfo(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", -1, (int) (System.currentTimeMillis() - initStartTime), 0, 0, 1));
                }
            };
            S2SSRequest request = new S2SSRequest(suffix, reportJson.getBytes());
            NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.High, callback);
            reported = true;
        }
    }
}
