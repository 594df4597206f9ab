package com.vivo.unionsdk.callback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.nova.redwolf.StringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.UserAccount;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.UnionSdkManager;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class RemoteServiceConnection implements ServiceConnection {
    final PluginServiceClient session;

    RemoteServiceConnection(PluginServiceClient session) {
        this.session = session;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder service) {
        boolean registed = true;
        session.service = ExecuteServiceAIDL.Stub.asInterface(service);
        CommandClient.getInstance().setSession(session);
        try {
            // services older than version 600 only support the callback registration
            if (session.serviceVersion < 600) {
                session.service.registerCallBack(session.context.getPackageName(), session.accountCallback,
                        session.payCallback, session.context.getResources().getConfiguration().orientation,
                        session.singlePayCallback);
            } else {
                session.service.registerClient(session.clientCallback, session.context.getPackageName(), session.appId,
                        session.mode, 1540);
                session.service.registerProcessDeath(new Binder(), session.context.getPackageName());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            registed = false;
        }
        Logger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + registed +
                StringDecoder.decode("", "") + session.connected);
        if (!session.connected) {
            if (registed) {
                session.listener.onStatusChanged(0);
            } else {
                session.listener.onStatusChanged(4);
            }
        } else {
            CommandClient.getInstance().sendCommandToServer(session.context.getPackageName(), new ClientReconnectRemoteCommand());
            UserAccount account = AccountManager.getInstance().getAccountByPackage(session.context.getPackageName());
            if (account != null) {
                Logger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + account.getUserName());
                RestoreLoginStateCommand command = new RestoreLoginStateCommand();
                command.setCommandPrams(account);
                if (account.hasParent()) {
                    UserAccount parentUser = AccountManager.getInstance().getAccount(account.getParentId());
                    if (parentUser != null) {
                        Logger.info(StringDecoder.decode("", ""), StringDecoder.decode("", "") + parentUser.getUserName());
                        command.addParentParam(parentUser);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(session.context.getPackageName(), command);
            }
        }
        // a command stored before the connection is sent once, on the first connection too
        if (session.pendingCommand != null) {
            CommandClient.getInstance().sendCommandToServer(session.context.getPackageName(), session.pendingCommand);
            session.pendingCommand = null;
        }
        session.connected = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug(StringDecoder.decode("", ""), StringDecoder.decode("", "") + name);
        session.service = null;
        session.connected = true;
        UnionSdkManager.getInstance().handleServiceDisconnected();
    }
}
