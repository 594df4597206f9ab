/*
 * A Serializable bundle of ad and publisher fields that a command fills in and passes as an intent
 * extra. Only prodType and the ad instance are set at construction; the public fields are set by
 * the caller.
 */
package com.baidu.mobads.command;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

import java.io.Serializable;

/**
 * What a command passes to the SDK's activity about the ad and the publisher.
 */
public class XAdCommandExtraInfo implements Serializable {
    public String prodType;
    public String adid;
    public String qk;
    public String title;
    public String packageNameOfPubliser;
    public String appsid;
    public String appsec;
    public int from;
    /**
     * Serializing this object includes the instance too, so the instance object needs to be
     * serializable at run time.
     */
    private final IXAdInstanceInfo adInstanceInfo;

    public XAdCommandExtraInfo(String prodType, IXAdInstanceInfo adInstanceInfo) {
        this.prodType = prodType;
        this.adInstanceInfo = adInstanceInfo;
    }

    public IXAdInstanceInfo getAdInstanceInfo() {
        return adInstanceInfo;
    }
}
