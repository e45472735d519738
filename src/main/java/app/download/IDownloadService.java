/*
 * Declares the one remote download call and its Binder plumbing. asInterface returns the
 * same-process implementation when the binder has one for DESCRIPTOR. Otherwise it wraps the
 * binder in a proxy that turns each call into a blocking transaction.
 */
package app.download;

import app.download.core.codec.options.text.CodecHelper;
import app.download.core.common.config.AppConfigManager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.downloadlib.vf.vf.s;

import org.json.JSONObject;

public interface IDownloadService extends IInterface {
    void download(s paramM, DownloadCallback callback) throws RemoteException;
    abstract class DownloadServiceStub extends Binder implements IDownloadService {

        /**
         * Stays empty until the first proxy decodes it from config entry r; asInterface and each
         * transaction use whatever value it holds at that moment.
         */
        public static String DESCRIPTOR = "";

        public static class DownloadServiceProxy implements IDownloadService {
            public IBinder remote;

            public DownloadServiceProxy(IBinder remote) {
                // This is checked in each constructor, so decoding happens only while the
                // descriptor is still empty.
                if(TextUtils.isEmpty(getDescriptor())) {
                    JSONObject config = AppConfigManager.getConfig();
                    String key = config.optString("s");
                    setDescriptor(CodecHelper.decode(config.optString("r"), key));
                }
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }


            @Override
            public void download(s paramM, DownloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the receiving side check that the caller targets the same
                    // interface descriptor.
                    data.writeInterfaceToken(getDescriptor());
                    if (paramM != null) {
                        // Writes flag 1 followed by the parcel body, or 0 alone, so the receiver
                        // can tell when the request is null.
                        data.writeInt(1);
                        paramM.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Transaction code 1 with flags 0 is a blocking call that waits for reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }
        }

        public static String getDescriptor() {
            return DESCRIPTOR;
        }

        public static String setDescriptor(String v) {
            DESCRIPTOR = v;
            return v;
        }

        /**
         * Cast an IBinder object into an IDownloadService interface,
         * generating a proxy if needed.
         */
        public static IDownloadService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process yields its own implementation, so no parcelling happens.
            if (iin != null && iin instanceof IDownloadService) {
                return ((IDownloadService) iin);
            }
            return new DownloadServiceProxy(obj);
        }

    }

}
