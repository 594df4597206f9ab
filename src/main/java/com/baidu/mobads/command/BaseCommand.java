/*
 * Base of click commands. It keeps the slot, the ad instance and the resource, takes its context
 * from the slot's activity, and fetches the SDK's logger once at construction. Subclasses supply
 * handleClick.
 */
package com.baidu.mobads.command;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

/**
 * What a click on an ad does. The context is the slot's activity.
 */
public abstract class BaseCommand {
    protected final Context context;
    protected final IXNonLinearAdSlot adSlot;
    protected final IXAdInstanceInfo instanceInfo;
    protected final IXAdResource resource;
    protected final IXAdLogger logger;

    public BaseCommand(IXNonLinearAdSlot adSlot, IXAdInstanceInfo instanceInfo, IXAdResource resource) {
        this.adSlot = adSlot;
        this.instanceInfo = instanceInfo;
        this.resource = resource;
        // A null slot leaves the context null rather than failing here.
        this.context = adSlot == null ? null : adSlot.getActivity();
        this.logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
    }

    public abstract void handleClick();
}
