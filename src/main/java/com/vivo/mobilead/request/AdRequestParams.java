/*
 * Builds ad request URLs and their query parameters. fillTemplate(url, map) appends each entry
 * through fillTemplate(url, key, value), and joinKeyValue URL-encodes both key and value. A value
 * that splits into several parts is read as a first value followed by more pairs; parseQuery
 * extracts those pairs, and they are fed back recursively. addDeviceInfo fills a caller's map with
 * OS, screen, identity, app and config values.
 */
package com.vivo.mobilead.request;

import android.os.Build;
import android.text.TextUtils;

import com.nova.redwolf.u2e3;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.identity.UserIdReader;
import com.vivo.mobilead.manager.UserIdProvider;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.AppInfo;
import com.vivo.mobilead.util.ConfigStore;
import com.vivo.mobilead.util.DeviceIdentity;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdRequestParams {


    public static String fillTemplate(String url, String key, String value) {
        // A null or empty key leaves url unchanged, while a null value with a valid key is still
        // joined, as an empty string.
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String[] strings = null;
        // Null or blank values are not split and go straight to joinKeyValue.
        if(value != null && value.trim().length() > 0){
            strings = value.split(u2e3.֏("", ""));
        }
        // The first part is the value itself, the rest holds further key/value pairs
        if(strings != null && strings.length > 1){
            String baseUrl = joinKeyValue(url, key, strings[0]);
            // Drops the first part plus one following character, the separator, and passes the
            // rest to parseQuery.
            String params = value.substring(strings[0].length() + 1);
            Map<String,String> map = parseQuery(params);
            // Each extracted pair goes back through the single-pair method, so a value inside it
            // that splits again is expanded in turn.
            return fillTemplate(baseUrl, map);
        }
        return joinKeyValue(url, key, value);
    }

    /**
     * Entries are applied in the map's iteration order, and entries with null keys are skipped. A
     * null url or map returns url unchanged.
     */
    public static String fillTemplate(String url, Map<String, String> param) {
        if (url == null || param == null) {
            return url;
        }
        Iterator<Map.Entry<String, String>> iterator = param.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                url = fillTemplate(url, key, value);
            }
        }
        // Once all pairs are joined, a url that contains this marker is returned as is. Otherwise
        // only the first match is replaced, and replaceFirst reads its first argument as a regex.
        if (url.contains(u2e3.֏("", ""))) {
            return url;
        }
        return url.replaceFirst(u2e3.֏("", ""), u2e3.֏("", ""));
    }

    /**
     * Group 1 of each match becomes a key and group 2 its value. A repeated key keeps its last
     * value, and null or blank input yields an empty map.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<String, String>();
        if(query != null && query.trim().length() > 0){
            Pattern pattern = Pattern.compile(u2e3.֏("", ""));
            Matcher matcher = pattern.matcher(query);
            while (matcher.find()) {
                String key = matcher.group(1);
                String value = matcher.group(2);
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * A null map does nothing. Entries are written one by one, and any exception is caught and
     * printed, so a failure partway leaves the earlier entries in place.
     */
    public static void addDeviceInfo(Map<String, String> param) {
        if (param == null) {
            return;
        }
        try {
            param.put(u2e3.֏("", ""), urlEncode(Build.VERSION.RELEASE));
            param.put(u2e3.֏("", ""), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            param.put(u2e3.֏("", ""), urlEncode(String.valueOf(Build.MANUFACTURER)));
            param.put(u2e3.֏("", ""), urlEncode(String.valueOf(System.currentTimeMillis())));
            // Product name, height, user agent, device type and model are stored as returned,
            // without urlEncode.
            param.put(u2e3.֏("", ""), SystemUtils.getProductName());
            param.put(u2e3.֏("", ""), urlEncode(String.valueOf(DeviceIdentity.of(BaseLib.getContext()).getWidth())));
            param.put(u2e3.֏("", ""), urlEncode(DeviceIdentity.of(BaseLib.getContext()).getImei()));
            param.put(u2e3.֏("", ""), String.valueOf(DeviceIdentity.of(BaseLib.getContext()).getHeight()));
            param.put(u2e3.֏("", ""), urlEncode(String.valueOf(ScreenUtils.getOrientation(BaseLib.getContext()))));
            // This key is always written with an empty value.
            param.put(u2e3.֏("", ""), "");
            param.put(u2e3.֏("", ""), urlEncode(String.valueOf(VivoAdManager.getInstance().getVivoAppID())));
            String newUserId = UserIdReader.getUserId(BaseLib.getContext());
            // Falls back to UserIdProvider when the reader returns an empty id or one equal to
            // this fixed string.
            if (TextUtils.isEmpty(newUserId) || u2e3.֏("", "").equals(newUserId)) {
                newUserId = UserIdProvider.getInstance().getUserId();
            }
            param.put(u2e3.֏("", ""), urlEncode(newUserId));
            param.put(u2e3.֏("", ""), urlEncode(DeviceInfo.getDeviceId()));
            param.put(u2e3.֏("", ""), urlEncode(DeviceIdentity.of(BaseLib.getContext()).getCarrier()));
            param.put(u2e3.֏("", ""), AppInfo.getUserAgent(BaseLib.getContext()));
            if(!TextUtils.isEmpty(String.valueOf(DeviceInfo.getDeviceType()))){
                String deviceType = String.valueOf(DeviceInfo.getDeviceType());
                param.put(u2e3.֏("", ""),deviceType);
            }
            // The oaid and vaid entries are added only when non-empty, so the map may lack these
            // keys.
            String oaid = DeviceIdentity.of(BaseLib.getContext()).getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                param.put(u2e3.֏("", ""), urlEncode(oaid));
            }

            String vaid = DeviceIdentity.of(BaseLib.getContext()).getVaid();
            if (!TextUtils.isEmpty(vaid)) {
                param.put(u2e3.֏("", ""), urlEncode(vaid));
            }

            String model = DeviceInfo.getModel();
            if(!TextUtils.isEmpty(model)){
                param.put(u2e3.֏("", ""),model);
            }
            String oempoAdConfig = ConfigStore.getInstance().getAdConfig();
            // Density is written only together with a non-empty ad config.
            if(!TextUtils.isEmpty(oempoAdConfig)){
                param.put(u2e3.֏("", ""),urlEncode(oempoAdConfig));
                String s = String.valueOf(DeviceIdentity.of(BaseLib.getContext()).getDensity());
                param.put(u2e3.֏("", ""),s);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If encoding throws, for example on a null str, the unencoded input is returned.
     */
    private static String urlEncode(String str) {
        String result = str;
        try {
            result = URLEncoder.encode(str, u2e3.֏("", ""));
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Builds url + separator + encoded key + separator + encoded value. If encoding fails, the raw
     * key or value is used, and a null value becomes an empty string.
     */
    private static String joinKeyValue(String url, String key, String value) {
        if (key == null) {
            return url;
        }

        try {
            key = URLEncoder.encode(key, u2e3.֏("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (value != null) {
            try {
                value = URLEncoder.encode(value, u2e3.֏("", ""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append(u2e3.֏("", ""));

        builder.append(key);
        builder.append(u2e3.֏("", ""));

        builder.append(value == null ? "" : value);
        return builder.toString();
    }

}
