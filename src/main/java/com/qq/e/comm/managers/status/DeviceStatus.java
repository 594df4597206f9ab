/*
 * Reads device facts on demand: build model, screen, network, locale, and the location, cell and
 * operator data that need permissions. Nothing except the model is cached, so each getter reflects
 * the device at the time of the call. A missing service or permission gives null or an empty map.
 */
package com.qq.e.comm.managers.status;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设备信息；需要权限的项在没有权限时为空
 */
public class DeviceStatus {
    public final String model = Build.MODEL;
    private final Context context;

    public DeviceStatus(Context context) {
        this.context = context;
    }

    /**
     * One of the Configuration.ORIENTATION_ constants, e.g. 1 for portrait and 2 for landscape.
     */
    public int getScreenOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public String getDataNet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Null when offline or still connecting; otherwise the type name, such as WIFI or MOBILE.
        return info == null || !info.isConnected() ? null : info.getTypeName();
    }

    /**
     * getLat and getLng each fetch the last fix again, so a pair of calls may read two different
     * fixes.
     */
    public Double getLat() {
        Location location = getLastLocation();
        return location == null ? null : location.getLatitude();
    }

    public Double getLng() {
        Location location = getLastLocation();
        return location == null ? null : location.getLongitude();
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the network provider is asked. A missing permission throws SecurityException
            // and an unknown provider throws IllegalArgumentException, and both become null.
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The map stays empty for non-GSM cells or without permission; GSM values are decimal strings,
     * -1 where the cell reports them as unknown.
     */
    public Map<String, String> getLacAndCeilId() {
        Map<String, String> result = new HashMap<>();
        try {
            CellLocation location = getTelephony().getCellLocation();
            if (location instanceof GsmCellLocation) {
                result.put("lac", String.valueOf(((GsmCellLocation) location).getLac()));
                result.put("cellid", String.valueOf(((GsmCellLocation) location).getCid()));
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        return result;
    }

    public String getPlainDid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Pixels in the current orientation, so width and height swap when the screen rotates.
     */
    public int getDeviceWidth() {
        return getMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        return getMetrics().heightPixels;
    }

    public int getDeviceDensity() {
        return getMetrics().densityDpi;
    }

    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getOperator() {
        return getTelephony().getNetworkOperator();
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    private TelephonyManager getTelephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
