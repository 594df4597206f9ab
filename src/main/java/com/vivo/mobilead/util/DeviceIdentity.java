/*
 * Reads screen size and density from the context's display metrics, and the IMEI and carrier name
 * from the telephony service. Every call looks the value up again and nothing is cached except the
 * context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device's screen and identifiers. The IMEI needs a privileged permission, and OAID and VAID
 * come from the device maker's identifier service, which this program does not have: each is null
 * when it cannot be read.
 */
public class DeviceIdentity {
    private final Context context;

    private DeviceIdentity(Context context) {
        this.context = context;
    }

    /**
     * Creates a new instance on every call; no instance is shared.
     */
    public static DeviceIdentity of(Context context) {
        return new DeviceIdentity(context);
    }

    /**
     * Fetched anew on each call, so width, height and density follow configuration changes such as
     * rotation.
     */
    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getImei() {
        // Without the permission, getImei throws SecurityException; it is turned into null here,
        // so callers only need to check for null.
        try {
            return telephony().getImei();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getCarrier() {
        return telephony().getNetworkOperatorName();
    }

    public String getOaid() {
        return null;
    }

    public String getVaid() {
        return null;
    }
}
