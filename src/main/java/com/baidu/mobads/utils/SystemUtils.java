/*
 * Reads device and network facts for the ad SDK from Build and Android system services: brand,
 * Android id and its MD5 as CUID, IMEI, Wi-Fi MAC, network operator and whether the active network
 * is mobile. getCUID builds on getAndroidId and the MD5 helper of the facade's CommonUtils. No
 * state is kept.
 */
package com.baidu.mobads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;

public class SystemUtils implements IXAdSystemUtils {
    @Override
    public String getPhoneOSBrand() {
        return Build.BRAND;
    }

    /** An id of this device for this app: the MD5 of its Android id. */
    @Override
    public String getCUID(Context context) {
        // String.valueOf turns a null Android id into the text "null", so getCUID hashes that text
        // rather than failing.
        return XAdSDKFoundationFacade.getInstance().getCommonUtils().getMD5(String.valueOf(getAndroidId(context)));
    }

    /** The IMEI needs a privileged permission: null without it. */
    @Override
    public String getIMEI(Context context) {
        try {
            // Only SecurityException is caught; a missing telephony service would fail on the cast
            // call instead.
            return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /** Android gives apps no MAC address; this is the one it reports in its place. */
    @Override
    public String getMacAddress(Context context) {
        // The application context's Wi-Fi service is used; a null service gives null instead of a
        // call on null.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
    }

    @Override
    public String getNetworkOperator(Context context) {
        return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    /** Whether the active network is a mobile one. */
    @Override
    public boolean is3GConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network leaves info null, and the next line then gives
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected Wi-Fi or any other non-mobile type gives false, as does a mobile network that
        // is not yet connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
