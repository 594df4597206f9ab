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
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String orderNo, boolean success, String code, String message, String ext) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Generated AIDL code would return a Stub.Proxy for a binder from another process; this
         * stub returns null.
         */
        public static ISinglePayCallBack asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISinglePayCallBack ? (ISinglePayCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
