/*
 * Broadcast receiver that acts once a broadcast sees a connection type other than 0. It then sets
 * the connected flag and has the PlaceholderFiller singleton release and then refresh.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nova.redwolf.u2e3;
import com.vivo.ic.NetUtils;
import com.vivo.mobilead.manager.PlaceholderFiller;
import com.vivo.mobilead.util.VADLog;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private boolean connected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        VADLog.i(u2e3.֏("", ""), u2e3.֏("", ""));
        // The flag is never reset, so after the first connection every later broadcast only logs
        // and returns.
        if (connected) {
            VADLog.w(u2e3.֏("", ""), u2e3.֏("", ""));
            return;
        }
        if (NetUtils.getConnectionType(context) != 0) {
            connected = true;
            VADLog.i(u2e3.֏("", ""), u2e3.֏("", ""));
            PlaceholderFiller.getInstance().release();
            PlaceholderFiller.getInstance().refresh();
        }
    }
}
