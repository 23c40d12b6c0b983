/*
 * Reads the Google Play services advertising ID by binding to its identifier service and calling
 * it over Binder. getAdvertisingId binds with an AdvertisingServiceConnection and blocks until
 * onServiceConnected queues the binder. It then uses the binder's local AdvertisingIdService if
 * one exists, or else wraps the binder in an AdvertisingIdProxy that sends transaction 1 and reads
 * back a string. Each path unbinds, and a failed bind or any exception while fetching the ID
 * yields an empty string.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient2 {
    public static final int STATE_INIT = 0;

    public static String getAdvertisingId(Context context) {
        AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            String s;
            try {
                // The bound flag makes a connection single-use, and a second use throws; the catch
                // below turns that into an empty result.
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                // take blocks the calling thread until onServiceConnected puts the binder, with no
                // timeout.
                IBinder binder = (IBinder) connection.binderQueue.take();
                int i = AdvertisingIdService.AdvertisingIdStub.NO_FLAGS;
                AdvertisingIdService adVersion;
                // A null binder leaves adVersion null, so the getId call throws, and the catch
                // returns an empty string.
                if (binder == null) {
                    adVersion = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    if (localInterface != null && localInterface instanceof AdvertisingIdService) {
                        adVersion = (AdvertisingIdService) localInterface;
                    } else {
                        // No local implementation: talk to the remote service through a proxy
                        AdvertisingIdService.AdvertisingIdStub.AdvertisingIdProxy advertisingIdProxy = new AdvertisingIdService.AdvertisingIdStub.AdvertisingIdProxy();
                        advertisingIdProxy.remote = binder;
                        adVersion = advertisingIdProxy;
                    }
                }
                s = adVersion.getId();
            } catch (Throwable th) {
                context.unbindService(connection);
                return "";
            }
            context.unbindService(connection);
            return s;
        }
        // The bind failed, but the connection is still unbound, with any IllegalArgumentException
        // ignored.
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
        }
        return "";
    }

    public interface AdvertisingIdService extends IInterface {
        String getId() throws RemoteException;

        abstract class AdvertisingIdStub extends Binder implements AdvertisingIdService {
            public static final int NO_FLAGS = 0;

            /**
             * Used when the binder belongs to another process, so each call is marshalled through
             * transact.
             */
            public static final class AdvertisingIdProxy implements AdvertisingIdService {
                public IBinder remote;

                @Override // android.os.IInterface
                public final IBinder asBinder() {
                    return this.remote;
                }

                @Override
                public final String getId() throws RemoteException {
                    Parcel parcelObtain = Parcel.obtain();
                    Parcel parcelObtain2 = Parcel.obtain();
                    try {
                        parcelObtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // The request holds only the interface token. The reply parcel first
                        // carries any remote exception, which readException rethrows, and then the
                        // ID string.
                        this.remote.transact(1, parcelObtain, parcelObtain2, NO_FLAGS);
                        parcelObtain2.readException();
                        return parcelObtain2.readString();
                    } finally {
                        // Both parcels come from Parcel's pool and are recycled in finally, so
                        // they are returned even when transact or readException throws.
                        parcelObtain2.recycle();
                        parcelObtain.recycle();
                    }
                }
            }
        }
    }

    public static final class AdvertisingServiceConnection implements ServiceConnection {
        /**
         * Set by getAdvertisingId before it waits on this connection.
         */
        public boolean bound = false;
        /**
         * Hands the binder from the connection callback to the caller blocked in take.
         */
        public final LinkedBlockingQueue binderQueue;

        public AdvertisingServiceConnection() {
            this.binderQueue = new LinkedBlockingQueue();
        }

        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // put on this unbounded queue does not wait for space. If it is interrupted, the
                // binder is dropped and the caller keeps waiting.
                this.binderQueue.put(iBinder);
            } catch (InterruptedException e) {
            }
        }

        /**
         * Disconnection is ignored, and any binder already queued stays there.
         */
        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
