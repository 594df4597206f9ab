/*
 * Reports device facts: phone OS brand, 3G connectivity, network operator and the identifiers
 * CUID, IMEI, Android id and MAC address.
 */
package com.baidu.mobads.interfaces.utils;

import android.content.Context;

public interface IXAdSystemUtils {
    String getPhoneOSBrand();

    boolean is3GConnected(Context context);

    String getCUID(Context context);

    String getIMEI(Context context);

    String getAndroidId(Context context);

    String getMacAddress(Context context);

    String getNetworkOperator(Context context);
}
