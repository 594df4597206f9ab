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

    /** Whether the active network is a mobile one. */
    @Override
    public boolean is3GConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
