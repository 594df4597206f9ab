/*
 * Routes handleClick straight to execute(), so subclasses put their click action in execute and
 * callers may invoke either one.
 */
package com.baidu.mobads.command;


import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;

/**
 * A command whose click is execute().
 */
public abstract class SlotCommand extends BaseCommand {
    public SlotCommand(IXNonLinearAdSlot adSlot, IXAdInstanceInfo instanceInfo, IXAdResource resource) {
        super(adSlot, instanceInfo, resource);
    }

    public abstract void execute();

    @Override
    public void handleClick() {
        execute();
    }
}
