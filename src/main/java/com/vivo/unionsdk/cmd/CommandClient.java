/*
 * Holds the current session and turns each command into one execute call on its service, passing
 * the package name, the command name and the JSON. Nothing is queued: a command sent with no
 * session, no service, or a failing call is logged and reported as false.
 */
package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.callback.PluginServiceClient;

/**
 * Sends commands to the service app through the connected session.
 */
public class CommandClient {
    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();
    /**
     * volatile, so a session set on one thread is seen by senders on others; null until setSession
     * runs.
     */
    private volatile PluginServiceClient session;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void setSession(PluginServiceClient session) {
        this.session = session;
    }

    /**
     * @return whether the command reached the service; it is dropped when none is connected
     */
    public boolean sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = session == null ? null : session.getService();
        if (service == null) {
            Logger.warn(TAG, "not connected, dropped " + command);
            return false;
        }
        try {
            // A RemoteException is caught below, but any other runtime exception from execute
            // reaches the caller.
            service.execute(packageName, command.getName(), command.toJson());
            return true;
        } catch (RemoteException e) {
            Logger.error(TAG, "send failed " + command, e);
            return false;
        }
    }
}
