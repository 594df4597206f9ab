/*
 * Stand-in for the AIDL interface of the other app that serves sign-in and payment; that app is
 * not part of this program. Only the members this program calls are declared, and binder calls
 * work within this process only: asInterface returns the local object or null, nothing is
 * marshalled.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IClient extends IInterface {
    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null here, not the Proxy that generated AIDL code returns.
         */
        public static IClient asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IClient ? (IClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
