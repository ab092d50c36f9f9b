/*
 * Declares a binder interface with three calls and a client-side Proxy that turns each call into a
 * Binder transaction. Each Proxy method obtains a request and a reply Parcel, then writes the
 * interface token and the arguments. It transacts with a fixed code (warmup 2, registerCallback 3,
 * prefetchUrl 4), rethrows any remote exception, and maps the reply int to a boolean, where
 * nonzero means true. Both parcels are recycled in finally, even when the call throws.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.callback.CustomTabsCallback;

public interface CustomTabsService extends IInterface {

    boolean registerCallback(CustomTabsCallback callback) throws RemoteException;

    boolean prefetchUrl(CustomTabsSession session, Uri url, Bundle extras) throws RemoteException;

    boolean warmup() throws RemoteException;

    abstract class Stub extends Binder implements CustomTabsService {

        public static final int NO_FLAGS = 0;

        public static final class Proxy implements CustomTabsService {

            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final boolean registerCallback(CustomTabsCallback callback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback);
                    remote.transact(3, data, reply, NO_FLAGS);
                    // readException must come before readInt: it rethrows an exception written by
                    // the service, and the result int is read only when there was none.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean prefetchUrl(CustomTabsSession session, Uri url, Bundle extras)
                    throws RemoteException {

                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(session != null ? session.asBinder() : null);

                    // A 1 or 0 marker goes before the Uri, so the reader knows whether one
                    // follows; a null url sends only the 0.
                    if (url != null) {
                        data.writeInt(1);
                        url.writeToParcel(data, NO_FLAGS);
                    } else {
                        data.writeInt(NO_FLAGS);
                    }

                    // Extras are always marked present, so extras must be non-null here or
                    // writeToParcel throws NullPointerException.
                    data.writeInt(1);
                    extras.writeToParcel(data, NO_FLAGS);
                    // A null list is written as a count of -1, which the reading side takes as no
                    // list.
                    data.writeTypedList(null);
                    remote.transact(4, data, reply, NO_FLAGS);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean warmup() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // warmup sends a single long, 0, as its only argument.
                    data.writeLong(0L);
                    remote.transact(2, data, reply, NO_FLAGS);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
