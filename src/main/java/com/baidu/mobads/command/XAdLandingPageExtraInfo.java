/*
 * Adds landing-page display fields to the command extras. OpenUrlCommand fills them in, and
 * AppActivity reads url.
 */
package com.baidu.mobads.command;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

/**
 * What the landing page needs beside the command's details: its URL and how to show it.
 */
public class XAdLandingPageExtraInfo extends XAdCommandExtraInfo {
    public String url;
    public boolean isFullScreen;
    /**
     * Holds the value of Configuration.orientation as read by OpenUrlCommand.
     */
    public int orientation;
    public String lpShoubaiStyle;
    public int e75;
    public int mIntTesting4LM;
    public String mStringTesting4LM;

    public XAdLandingPageExtraInfo(String prodType, IXAdInstanceInfo adInstanceInfo) {
        super(prodType, adInstanceInfo);
    }
}
