/*
 * Returns the id from the OaidManager SDK. It initializes the SDK only on the first call, then
 * asks on every call whether the SDK is initialized before reading the id.
 */
package oaid;

import android.content.Context;

import app.id.lookup.core.OaidManager;
import app.id.lookup.core.OaidSourceRegistry;
import app.id.lookup.core.ReflectHelper.ReflectLogger;

public class SdkOaidProvider implements OaidSourceRegistry.IdProvider {

    public boolean initialized = false;

    @Override
    public String getId(Context context) {
        if (context == null) return null;
        if (!initialized) {
            OaidManager.OuidSdk.init(context);
            initialized = true;
        }
        // Readiness is queried on every call rather than cached alongside the initialized flag.
        boolean supported = OaidManager.OuidSdk.isInitialized();
        ReflectLogger.log("getOAID", "isSupported", supported);
        if (!supported) return null;
        return OaidManager.OuidSdk.getOuid(context);
    }
}
