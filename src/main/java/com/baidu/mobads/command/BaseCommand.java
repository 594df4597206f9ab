package com.baidu.mobads.command;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

/**
 * What a click on an ad does. The subclasses name its parts as they were named: "logger" is the
 * slot's activity, used as the Context, and "slot" is the SDK's logger.
 */
public abstract class BaseCommand {
    protected final Context logger;
    protected final IXNonLinearAdSlot production;
    protected final IXAdInstanceInfo info;
    protected final IXAdResource resource;
    protected final IXAdLogger slot;

    public BaseCommand(IXNonLinearAdSlot adSlot, IXAdInstanceInfo instanceInfo, IXAdResource resource) {
        this.production = adSlot;
        this.info = instanceInfo;
        this.resource = resource;
        this.logger = adSlot == null ? null : adSlot.getActivity();
        this.slot = XAdSDKFoundationFacade.getInstance().getAdLogger();
    }

    public abstract void handleClick();
}
