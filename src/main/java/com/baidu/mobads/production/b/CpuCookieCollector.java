/*
 * Gathers device, screen, network and app details, stores each one as a cookie in the WebView
 * CookieManager, and then builds an id string from the slot name and either a string id or an
 * integer id. Both constructors set up the cookie manager and fill the operator sets.
 * getRequestUrl is the only public entry: it writes all cookies first and then returns the string,
 * so every call refreshes the cookies. The local wifi and package lookups catch their own failures
 * and fall back to null, zero or an empty string.
 */
package com.baidu.mobads.production.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.mobads.interfaces.utils.IXAdCommonUtils;
import com.baidu.mobads.interfaces.utils.IXAdSystemUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.util.HashSet;
import java.util.Set;

public class CpuCookieCollector {

    private Context context;
    /**
     * Set to -1 by the string-id constructor. getRequestUrl chooses the id form by whether
     * stringId is null, not by this value.
     */
    private int intId;
    private String slotName;
    private String stringId;
    /**
     * The three operator code sets are filled by initOperators. getOperatorType maps a_4 to 1, c
     * to 2 and b to 3, checking them in that order.
     */
    private Set<String> a_4;
    private Set<String> b;
    private Set<String> c;
    private CookieManager cookieManager;
    private IXAdSystemUtils systemUtils = XAdSDKFoundationFacade.getInstance().getSystemUtils();
    private IXAdCommonUtils commonUtils = XAdSDKFoundationFacade.getInstance().getCommonUtils();


    public CpuCookieCollector(Context context, int intId, String slotName) {
        this.context = context;
        this.intId = intId;
        this.slotName = slotName;
        this.stringId = null;

        initCookieManager();

        initOperators();
    }
    
    public CpuCookieCollector(Context context, String stringId, String slotName) {
        this.context = context;
        this.stringId = stringId;
        this.slotName = slotName;
        this.intId = -1;

        initCookieManager();

        initOperators();
    }

    /**
     * Passes null through. Otherwise every occurrence of one fixed string in the address is
     * replaced with another.
     */
    private String formatMac(String mac) {
        if (mac == null) {
            return null;
        }
        return mac.replace(u2b2.֏(""),
                u2b2.֏(""));
    }
    
    /**
     * Each cookie is written as the key, a fixed separator, the value's string form and a fixed
     * suffix, against one fixed cookie URL. A null value becomes the text null through
     * StringBuffer.append. Any error, including a null cookieManager, is caught and logged.
     */
    private void setCookie(String key, Object value) {
        StringBuffer cookieSegment = new StringBuffer();
        cookieSegment.append(key)
                     .append(u2b2.֏(""))
                     .append(value)
                     .append(u2b2.֏(""));

        try {
            cookieManager.setCookie(u2b2.֏(""), 
                                    cookieSegment.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Each step has its own catch, so a failure creating the sync manager does not skip getting
     * the CookieManager. If getInstance fails, cookieManager stays null and every later setCookie
     * failure is swallowed.
     */
    private void initCookieManager() {
        try {
            CookieSyncManager.createInstance(this.context);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            this.cookieManager = CookieManager.getInstance();
            this.cookieManager.setAcceptCookie(true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initOperators() {
        this.a_4 = new HashSet<String>();
        this.a_4.add(u2b2.֏(""));
        this.a_4.add(u2b2.֏(""));
        this.a_4.add(u2b2.֏(""));

        this.b = new HashSet<String>();
        this.b.add(u2b2.֏(""));
        this.b.add(u2b2.֏(""));

        this.c = new HashSet<String>();
        this.c.add(u2b2.֏(""));
        this.c.add(u2b2.֏(""));
    }

    /**
     * The wifi-only values are read once up front. Without wifi, the MAC, signal and SSID cookies
     * get null, 0 and null, and the last cookie records the wifi state as 1 or 0. For example, on
     * a 1080 by 1920 screen the height cookie is 1920 and the width cookie is 1080.
     */
    private void writeCookies() {
        Rect rect = this.commonUtils.getScreenRect(this.context);
        int canvasHeight = rect.height();
        int canvasWidth = rect.width();
        
        boolean isWifiConnected = isWifiConnected();
        String macAddress = isWifiConnected ? formatMac(getWifiMacAddress()) : null;
        int signalStrength = isWifiConnected ? getWifiSignalStrength() : 0;
        String wifiSsid = isWifiConnected ? getWifiSsid() : null;
        String cuid = this.systemUtils.getCUID(this.context);

        this.setCookie(u2b2.֏(""), this.getAppVersion());
        this.setCookie(u2b2.֏(""), this.systemUtils.getIMEI(this.context));
        this.setCookie(u2b2.֏(""), this.systemUtils.getAndroidId(context));
        // Two MAC cookies are written. This one comes from the system utilities whatever the
        // connection is. The later one comes from the wifi connection info and is set only while
        // wifi is active.
        this.setCookie(u2b2.֏(""), formatMac(this.systemUtils.getMacAddress(this.context)));
        this.setCookie(u2b2.֏(""), cuid);
        this.setCookie(u2b2.֏(""), AppVersion.getVersionName(this.context));
        this.setCookie(u2b2.֏(""), this.getOperatorType());
        this.setCookie(u2b2.֏(""), 1);
        this.setCookie(u2b2.֏(""), canvasHeight);
        this.setCookie(u2b2.֏(""), canvasWidth);
        this.setCookie(u2b2.֏(""), macAddress);
        this.setCookie(u2b2.֏(""), signalStrength);
        this.setCookie(u2b2.֏(""), wifiSsid);
        this.setCookie(u2b2.֏(""), (isWifiConnected ? 1 : 0));
    }

    /**
     * True only when an active network exists and is of wifi type. No active network, or any
     * exception, gives false.
     */
    private boolean isWifiConnected() {
        boolean result = false;
        
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(u2b2.֏(""));
            NetworkInfo info = cm.getActiveNetworkInfo();
            
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private int getWifiSignalStrength() {
        int result = 0;
        
        try {
            WifiManager wifiManager = (WifiManager) this.context
                    .getSystemService(u2b2.֏(""));
            WifiInfo info = wifiManager.getConnectionInfo();

            // RSSI is in dBm, for example -55. It is 0 when there is no connection info or the
            // lookup fails.
            result = info == null ? 0 : info.getRssi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String getWifiSsid() {
        String result = "";

        try {
            WifiManager wifiManager = (WifiManager) this.context
                    .getSystemService(u2b2.֏(""));
            WifiInfo info = wifiManager.getConnectionInfo();

            // For example, a 6-character value that passes the check below returns its middle 4
            // characters. A null SSID throws on startsWith, and that is caught, giving the empty
            // string.
            result = info == null ? "" : info.getSSID();

            // 仅在首尾字符匹配时返回去掉首尾后的SSID，否则返回空串
            if (result.startsWith(u2b2.֏("")) && result.endsWith(u2b2.֏(""))) {
                return result.substring(1, result.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    
    private String getWifiMacAddress() {
        String result = "";

        try {
            WifiManager wifiManager = (WifiManager) this.context
                    .getSystemService(u2b2.֏(""));
            WifiInfo info = wifiManager.getConnectionInfo();

            // Null when there is no connection info, but the empty string when the lookup throws.
            // formatMac passes null through.
            result = info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike AppVersion.getVersionName, one fixed string in the version name is replaced here
     * before it is returned. A missing package is logged and gives null.
     */
    private String getAppVersion() {
        String version = null;
        
        try {
            PackageInfo pi = this.context.getPackageManager().getPackageInfo(
            this.context.getPackageName(), 0);
            version = pi == null ? null : pi.versionName;
            if (version != null) {
                version = version.replace(u2b2.֏(""),
                    u2b2.֏(""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 0 when the operator code is null, 99 when no set holds it. For example, a code found only in
     * c yields 2.
     */
    private int getOperatorType() {
        String operator = this.systemUtils.getNetworkOperator(this.context);
        int result = 0;

        if (operator == null) {
            result = 0;
        } else if (this.a_4.contains(operator)) {
            result = 1;
        } else if (this.c.contains(operator)) {
            result = 2;
        } else if (this.b.contains(operator)) {
            result = 3;
        } else {
            result = 99;
        }
        
        return result;
    }
    
    /**
     * Writes every cookie as a side effect before building the id. With a string id, the slot name
     * comes before the id. With an int id, the id comes first. In both cases the parts are joined
     * by fixed strings.
     */
    public String getRequestUrl() {
        this.writeCookies();
        String id = this.stringId != null ? (u2b2.֏("") 
                                                            + this.slotName + u2b2.֏("")
                                                            + this.stringId) :
                                            (u2b2.֏("") 
                                                            + this.intId + u2b2.֏("") 
                                                            + this.slotName);
        return id;
    }

}
