/*
 * Binder stub that holds a reference to the session that created it.
 */
package com.vivo.unionsdk.callback;

import com.vivo.plugin.aidl.IAccountCallBack;

/** The sign-in binder registered with services below version 600. */
class AccountCallback extends IAccountCallBack.Stub {
    final PluginServiceClient session;

    AccountCallback(PluginServiceClient session) {
        this.session = session;
    }
}
