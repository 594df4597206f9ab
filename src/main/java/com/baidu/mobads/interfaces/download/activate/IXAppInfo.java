/*
 * A record of a downloaded app's ad details. Its setters match AdCommand's click time, app size,
 * too-large flag, qk and prod.
 */
package com.baidu.mobads.interfaces.download.activate;

/** A downloaded app, as the plug-in watches it for activation. */
public interface IXAppInfo {
    String getAdId();

    void setAdId(String adId);

    void setAppSize(long size);

    void setClickTime(long time);

    void setPackageName(String packageName);

    void setQk(String qk);

    void setProd(String prod);

    void setTooLarge(boolean tooLarge);
}
