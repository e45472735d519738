/*
 * Gets the OAID through an identifier client that is created and initialized only on the first
 * call, which also caches whether the init code marked the client usable. Later calls reuse that
 * client and flag.
 */
package oaid;

import android.content.Context;

import app.id.lookup.core.IdentifierClient;
import app.id.lookup.core.OaidSourceRegistry;
import app.id.lookup.core.ReflectHelper.ReflectLogger;

public class OaidClientProvider implements OaidSourceRegistry.IdProvider {

    public boolean initialized = false;
    public boolean supported = false;
    public IdentifierClient.IdentifierClientImpl client;

    @Override
    public String getId(Context context) {
        if (context == null) return null;
        if (!initialized) {
            client = new IdentifierClient.IdentifierClientImpl();
            // An init result of 1 means the client is usable
            int initCode = client.init(context, null);
            supported = (initCode == 1);
            initialized = true;
        }
        ReflectLogger.log("getOAID", "isSupported", supported);
        // Both the cached init result and the client's own support check must pass before the OAID
        // is read.
        if (!supported) return null;
        if (!client.isSupported()) return null;
        return client.getOaid();
    }
}
