/*
 * One ad's view lifecycle: load, start and stop it, get its view, and reach the context it reports
 * to.
 */
package com.baidu.mobads.interfaces;

import android.view.View;

/**
 * What the ad plug-in makes to show one ad: it reports back through its context.
 */
public interface IXAdContainer {
    void load();

    void start();

    void stop();

    View getAdView();

    IXAdContainerContext getAdContainerContext();
}
