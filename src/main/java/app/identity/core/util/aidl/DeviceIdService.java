/*
 * Defines a Binder interface with one call that returns a device identifier string from a service.
 * The nested stub's asInterface hands back the in-process implementation when one is registered
 * under the descriptor, and otherwise wraps the binder in a proxy that marshals the call through
 * parcels.
 */
package app.identity.core.util.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {

    String getDeviceId() throws RemoteException;

    abstract class DeviceIdStub extends Binder implements DeviceIdService {

        /**
         * A null binder yields null, so callers must check the result before calling getDeviceId.
         */
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
            IInterface in = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns an object only when the service lives in the same
            // process; that object is then called directly, with no parceling.
            if ((in != null) && (in instanceof DeviceIdService)) {
                return (DeviceIdService) in;
            }
            return new DeviceIdProxy(binder);
        }

        public static class DeviceIdProxy implements DeviceIdService {
            public IBinder remote;

            public DeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
                    // The proxy and the service must agree on this code; FIRST_CALL_TRANSACTION is
                    // the lowest code available for user-defined calls.
                    final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION);
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    // Any exception the service wrote is rethrown here before the string is read,
                    // matching the order in which the reply was written.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
