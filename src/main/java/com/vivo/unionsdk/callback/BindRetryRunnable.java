/*
 * Runs one bind attempt for the owning PluginServiceClient and logs its serviceVersion with the
 * result; if bindService returns false and a listener is set, it reports status 3.
 */
package com.vivo.unionsdk.callback;

import com.nova.redwolf.u2e3;
import com.vivo.unionsdk.Logger;

class BindRetryRunnable implements Runnable {
    final PluginServiceClient owner;

    BindRetryRunnable(PluginServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean isBind = this.owner.bindPluginService();
        Logger.d(u2e3.֏("NAwEYxp0BQBjVhEHBFIH", "gho7u5uk*8"), u2e3.֏("DgYGQzxbAwRBXRVET1o0RR49T0oUAQBZVQhV", "gho7u5uk*8") + this.owner.serviceVersion + u2e3.֏("S0gdUgZAGR8X", "gho7u5uk*8") + isBind);
        if (!isBind && this.owner.listener != null)
            this.owner.listener.onStatusChanged(3);
    }
}
