/*
 * Defines a one-method Binder interface and both of its sides. The abstract stub answers
 * transaction 1 by unmarshalling the argument and calling the implementer's a. The private proxy
 * turns a call to a into transaction 1 on a remote binder. The static a(IBinder) chooses between
 * them: a binder whose local interface is already an ai is used directly, and any other binder is
 * wrapped in a proxy. Both sides write or check the same descriptor string, so they must agree on
 * it.
 */
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ai extends IInterface {
    void a(com.google.android.gms.maps.model.a.f delegate) throws RemoteException;

    public abstract static class a extends Binder implements ai {
        /**
         * A null binder yields null. The instanceof check also rejects a null local interface, so
         * a binder from another process gets a proxy.
         */
        public static ai a(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
                return (localInterface != null && localInterface instanceof ai?(ai)localInterface:new Proxy(binder));
            }
        }

        public a() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object, so in-process calls skip parceling.
            this.attachInterface(this, "com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Throws SecurityException when the caller's interface token differs from this
                    // descriptor.
                    data.enforceInterface("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
                    this.a(com.google.android.gms.maps.model.a.f.a.a(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query with the same string the proxy writes.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ai {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void a(com.google.android.gms.maps.model.a.f delegate) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener");
                    // A null delegate travels as a null binder.
                    data.writeStrongBinder(delegate != null?delegate.asBinder():null);
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
