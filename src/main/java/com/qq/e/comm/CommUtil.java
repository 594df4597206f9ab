/*
 * Gathers static helpers: turning numeric error codes into AdError objects, building small JSON
 * objects from plugin, setting, app and device status holders, checking that the host app holds
 * the permissions it needs and declares the activity and service named in CustomPkgConstants,
 * copying a bundled plugin out of assets (XOR-decoding it past a 64-byte header when a key is
 * set), and gzip compressing or expanding byte arrays. The static helpers share no state.
 * Instances only carry a name and a SettingConfig, which are set once in the constructor and read
 * back through getters.
 */
package com.qq.e.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;

import com.nova.redwolf.StringDecoder;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.ads.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.setting.SettingConfig;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommUtil {
    // Maps internal and server error codes to the public AdError codes
    public static AdError toAdError(int type) {
        // Most cases pair two input codes that lead to one public code, so 300 and 2001 both yield
        // code 2001, and 301 with 200101 also yields 2001 but with a message of its own.
        switch (type) {
            case 300:
            case 2001:
                return new AdError(2001, StringDecoder.decode("", ""));
            case 301:
            case 200101:
                return new AdError(2001, StringDecoder.decode("", ""));
            case 302:
            case 200102:
                return new AdError(2001, StringDecoder.decode("", ""));
            case 303:
            case 200103:
                return new AdError(2001, StringDecoder.decode("", ""));
            case 2002:
                return new AdError(2002, StringDecoder.decode("", ""));
            case 403:
            case 400:
            case 3001:
                return new AdError(3001, StringDecoder.decode("", ""));
            case 404:
            case 4011:
                return new AdError(4011, StringDecoder.decode("", ""));
            case 405:
            case 5007:
                return new AdError(5007, StringDecoder.decode("", ""));
            case 406:
            case 5008:
                return new AdError(5008, StringDecoder.decode("", ""));
            case 500:
            case 4003:
                return new AdError(4003, StringDecoder.decode("", ""));
            case 501:
            case 5004:
                return new AdError(5004, StringDecoder.decode("", ""));
            case 502:
            case 5001:
                return new AdError(5001, StringDecoder.decode("", ""));
            case 600:
            case 4004:
                return new AdError(4004, StringDecoder.decode("", ""));
            case 601:
            case 3003:
                return new AdError(3003, StringDecoder.decode("", ""));
            case 602:
            case 4002:
                return new AdError(4002, StringDecoder.decode("", ""));
            case 603:
            case 200201:
                // Both 603 and 200201 report the public code 2002, the same code that case 2002
                // returns.
                return new AdError(2002, StringDecoder.decode("", ""));
            case 604:
            case 200202:
                return new AdError(2002, StringDecoder.decode("", ""));
            case 606:
            case 4005:
                return new AdError(4005, StringDecoder.decode("", ""));
            case 607:
            case 4006:
                return new AdError(4006, StringDecoder.decode("", ""));
            case 608:
            case 4009:
                return new AdError(4009, StringDecoder.decode("", ""));
            case 700:
            case 5002:
                return new AdError(5002, StringDecoder.decode("", ""));
            case 701:
            case 5003:
                return new AdError(5003, StringDecoder.decode("", ""));
            case 4001:
                return new AdError(4001, StringDecoder.decode("", ""));
            case 4008:
                return new AdError(4008, StringDecoder.decode("", ""));
            case 5005:
            case 109506:
                return new AdError(5005, StringDecoder.decode("", ""));
            case 5006:
            case 107030:
                return new AdError(5006, StringDecoder.decode("", ""));
            case 5009:
            case 109507:
                return new AdError(5009, StringDecoder.decode("", ""));
            case 107034:
                // Codes 107034 and 107035 have no second alias and are renumbered to 5010 and
                // 4013.
                return new AdError(5010, StringDecoder.decode("", ""));
            case 107035:
                return new AdError(4013, StringDecoder.decode("", ""));
            case 400101:
                // The four 4001xx subcodes all report the public code 4001 and keep the raw code
                // at the end of the message, so 400102 gives code 4001 with a message ending in
                // "400102".
                return new AdError(4001, new StringBuilder(StringDecoder.decode("", "")).append(type).toString());
            case 400102:
                return new AdError(4001, new StringBuilder(StringDecoder.decode("", "")).append(type).toString());
            case 400103:
                return new AdError(4001, new StringBuilder(StringDecoder.decode("", "")).append(type).toString());
            case 400104:
                return new AdError(4001, new StringBuilder(StringDecoder.decode("", "")).append(type).toString());
            // Code 800 is turned into 4012, a public code that no other case produces.
            case 800:
                return new AdError(4012, StringDecoder.decode("", ""));
            default:
                // Any unlisted code becomes 6000 with the raw code appended to the message, so the
                // method never returns null.
                return new AdError(6000, new StringBuilder(StringDecoder.decode("", "")).append(type).toString());
        }
    }


    /**
     * Unlike the other JSON builders, this one does not check its argument, so a null PM throws a
     * NullPointerException. putOpt leaves out a key whose value is null.
     */
    public static JSONObject toPluginJson(PM p) throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt(StringDecoder.decode("", ""), SDKStatus.getSDKVersion());
        json.putOpt(StringDecoder.decode("", ""), p.getPluginVersion());
        return json;
    }

    public static JSONObject toSettingJson(SM s) throws JSONException {
        JSONObject json = new JSONObject();
        // A null holder gives an empty JSON object instead of an exception, and the same holds for
        // the app and device builders below.
        if (s != null) {
            json.putOpt(StringDecoder.decode("", ""), s.getSuid());
            json.putOpt(StringDecoder.decode("", ""), s.getSid());
        }
        return json;
    }

    public static JSONObject toAppJson(APPStatus a) throws JSONException {
        JSONObject json = new JSONObject();
        if (a != null) {
            json.putOpt(StringDecoder.decode("", ""), a.getAPPName());
            json.putOpt(StringDecoder.decode("", ""), a.getAPPID());
            json.putOpt(StringDecoder.decode("", ""), a.getAPPVersion());
            json.putOpt(StringDecoder.decode("", ""), a.getAPPRealName());
        }
        return json;
    }

    public static JSONObject toDeviceJson(DeviceStatus d) throws JSONException {
        JSONObject json = new JSONObject();
        if (d != null) {
            json.putOpt(StringDecoder.decode("", ""), d.getScreenOrientation());
            json.putOpt(StringDecoder.decode("", ""), d.getDataNet());
            json.putOpt(StringDecoder.decode("", ""), d.getLat());
            json.putOpt(StringDecoder.decode("", ""), d.getLng());
            // Each map entry becomes a top-level key, so an entry whose key matches one of the
            // four fixed keys above overwrites that value.
            Map<String, String> lacAndCeilMap = d.getLacAndCeilId();
            for (Map.Entry<String, String> entry : lacAndCeilMap.entrySet()) {
                json.putOpt(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    private String name;

    private SettingConfig settings;

    /**
     * Stores both values as given, with no null check.
     */
    public CommUtil(String name, SettingConfig settings) {
        this.name = name;
        this.settings = settings;
    }

    /**
     * The checks run in order (permissions, then the activity, then the service) and stop at the
     * first failure. A class name that Class.forName cannot load is caught as a Throwable, logged,
     * and gives false.
     */
    public static boolean checkEnvironment(Context context) {
        try {
            if (checkPermissions(context)) {
                if (checkActivityRegistered(context, Class.forName(CustomPkgConstants.getADActivityName()))) {
                    if (checkServiceRegistered(context,
                            Class.forName(CustomPkgConstants.getDownLoadServiceName()))) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(StringDecoder.decode("", ""), e);
        }
        return false;
    }

    /**
     * Returns false on the first permission that is denied or whose check throws, after logging
     * it. It returns true only if all five pass.
     */
    private static boolean checkPermissions(Context context) {//检查权限
        String[] permissions = {
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")};
        for (String permission : permissions) {
            try {
                // The value -1 is PackageManager.PERMISSION_DENIED.
                if (context.checkCallingOrSelfPermission(permission) == -1) {
                    GDTLogger.e(String.format(StringDecoder.decode("", ""), permission));
                    return false;
                }
            } catch (Throwable e) {
                GDTLogger.e(StringDecoder.decode("", ""), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Each class must resolve to an activity under MATCH_DEFAULT_ONLY, and a null ResolveInfo
     * stops the loop with false. An empty argument list returns true.
     */
    private static boolean checkActivityRegistered(Context context,
                                                   Class<?>... clazzs) {
        for (int i = 0; i < clazzs.length; ++i) {
            try {
                Intent intent = new Intent();
                intent.setClass(context, clazzs[i]);
                ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null) {
                    GDTLogger.e(String.format(StringDecoder.decode("", ""),
                            clazzs[i].getName()));
                    return false;
                }
            } catch (Throwable e) {
                GDTLogger.e(StringDecoder.decode("", ""), e);
                return false;
            }
        }
        return true;
    }

    /**
     * This mirrors checkActivityRegistered but resolves services. The first class that does not
     * resolve, or whose lookup throws, is logged and ends the check with false.
     */
    private static boolean checkServiceRegistered(Context context, Class<?>... clazzs) {//检查服务
        for (int i = 0; i < clazzs.length; ++i) {
            try {
                Class<?> clazz = clazzs[i];
                Intent intent = new Intent();
                intent.setClass(context, clazz);
                ResolveInfo info = context.getPackageManager().resolveService(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null) {
                    GDTLogger.e(String.format(StringDecoder.decode("", ""), clazz.getName()));
                    return false;
                }
            } catch (Throwable e) {
                GDTLogger.e(StringDecoder.decode("", ""), e);
                return false;
            }
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public SettingConfig getSettings() {
        return settings;
    }

    /**
     * Returns true only after the plugin file has been written. It returns false when the asset is
     * not found or when any step throws, and in that case the Throwable is reported.
     */
    public static boolean copyAssetPlugin(Context context, File pluginFile, File infoFile) {
        AssetManager assets = context.getAssets();
        try {
            // The plugin name is looked up with Arrays.binarySearch over the names listed in the
            // asset directory, and a non-negative index counts as present.
            if (Arrays
                    .binarySearch(assets.list(CustomPkgConstants.getAssetPluginDir()),
                            CustomPkgConstants.getAssetPluginName()) >= 0) {
                String name = CustomPkgConstants.getAssetPluginDir() + File.separator + CustomPkgConstants.getAssetPluginName();
                String suffix = StringDecoder.decode("", "");
                // The info file is written before the plugin bytes, so it exists even if the later
                // copy fails.
                StringUtil.writeTo(new StringBuilder(StringDecoder.decode("", "")).append(suffix).toString(), infoFile);
                if(!StringUtil.isEmpty(CustomPkgConstants.getAssetPluginXorKey())){
                    InputStream inputStream = assets.open(name);
                    OutputStream outputStream = new FileOutputStream(pluginFile);
                    // getBytes uses the platform default charset to turn the key into bytes.
                    byte[] key = CustomPkgConstants.getAssetPluginXorKey().getBytes();
                    int keyLen = key.length;
                    int index = 0;
                    byte[] temp = new byte[1024];
                    int len;
                    // i counts bytes across every read, so the 64-byte header is measured over the
                    // whole stream, while index counts only the bytes that get decoded.
                    int i = 0;
                    // The first 64 bytes are copied as they are, the rest is XORed with the key
                    while ((len = inputStream.read(temp)) > 0) {
                        for (int j = 0; j < len; j++, i++) {
                            // The skip spans reads. If the first read returns 50 bytes, none of
                            // them are changed, and the first 14 bytes of the next read are also
                            // left as they are.
                            if(i < 64){
                                continue;
                            }
                            // With a 3-byte key, stream byte 64 is XORed with key[0], byte 65 with
                            // key[1], byte 66 with key[2], and byte 67 with key[0] again.
                            temp[j] ^= key[index % keyLen];
                            index++;
                        }
                        outputStream.write(temp, 0, len);
                    }
                    inputStream.close();
                    outputStream.close();
                    return true;
                }else{
                    // When no key is set, the asset is copied byte for byte and the result of
                    // FileUtil.copyTo is returned.
                    return FileUtil.copyTo(assets.open(name), pluginFile);
                }
            }
        } catch (Throwable t) {
            GDTLogger.report(StringDecoder.decode("", ""), t);
        }
        return false;
    }

    /**
     * A null or empty array is returned as the same reference. A failure during compression is
     * printed, and the method returns null.
     */
    public static byte[] compress(byte[] data) {// 压缩数据

        if (data == null || data.length == 0)
            return data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] result = null;
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(baos);
            gzip.write(data);
            // finish writes the gzip trailer before the buffer is read, so calling toByteArray
            // earlier would give incomplete output.
            gzip.finish();
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null)
                    gzip.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A null or empty array is returned unchanged. Input that is not valid gzip makes
     * GZIPInputStream throw, and the exception is caught, so the caller gets null.
     */
    public static byte[] decompress(byte[] data) {// 解压缩数据

        if (data == null || data.length == 0)
            return data;
        GZIPInputStream gzip = null;
        byte[] result = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int offset = -1;
        try {
            gzip = new GZIPInputStream(bais);
            // Reads in chunks of up to 1024 bytes until the stream reports -1, appending each
            // chunk to the output buffer.
            while ((offset = gzip.read(buffer)) != -1)
                baos.write(buffer, 0, offset);
            baos.flush();
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzip != null)
                    gzip.close();
                bais.close();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
