package com.baidu.mobads.command;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;

/**
 * BaseCommand under the names its obfuscated subclasses use: a_4 the context, b_3 the slot, c the
 * ad, and a() the click.
 */
public abstract class SlotCommand extends BaseCommand {
    protected final Context a_4;
    protected final IXNonLinearAdSlot b_3;
    protected final IXAdInstanceInfo c;

    public SlotCommand(IXNonLinearAdSlot adSlot, IXAdInstanceInfo instanceInfo, IXAdResource resource) {
        super(adSlot, instanceInfo, resource);
        this.a_4 = logger;
        this.b_3 = production;
        this.c = info;
    }

    public abstract void execute();

    @Override
    public void handleClick() {
        execute();
    }
}
