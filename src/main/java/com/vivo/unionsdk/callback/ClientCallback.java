/*
 * Binder stub that holds a reference to the session that created it.
 */
package com.vivo.unionsdk.callback;

import com.vivo.plugin.aidl.IClient;

/** The client binder registered with services of version 600 and above. */
class ClientCallback extends IClient.Stub {
    final PluginServiceClient session;

    ClientCallback(PluginServiceClient session) {
        this.session = session;
    }
}
