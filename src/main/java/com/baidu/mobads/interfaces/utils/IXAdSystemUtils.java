package com.baidu.mobads.interfaces.utils;

import android.content.Context;

public interface IXAdSystemUtils {
    String getPhoneOSBrand();

    boolean is3GConnected(Context context);
}
