package app.id.lookup;

import android.content.Context;
import android.os.Looper;

import app.id.core.sdk.provider.ProviderHack;

public class IdLookup {

    /**
     * Returns the id supplied by the provider.
     *
     * @param context the Android Context handed to the provider
     * @return the id, or null if there is no provider or it fails
     */
    public static synchronized String getId(Context context) {
        //Throw exception if context is null
        if (context == null) throw new RuntimeException("Context is null");

        //Throw exception if called from main thread
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Cannot be called from the main thread");

        //Ensure that the Provider has been initialized
        ensureInitialized(context);

        if (provider != null) {
            try {
                // Any exception from the provider is swallowed and becomes a null result.
                return provider.getId(context);
            } catch (Exception ignored) {

            }
        }

        return null;
    }

    /**
     * Loads the provider once if it has not been loaded yet.
     *
     * @param context the Android Context used to obtain the provider
     */
    public static void ensureInitialized(Context context) {
        // initialized becomes true even when no provider was found, so a failed load is not
        // retried here.
        if (provider == null && !initialized) {
            synchronized (IdLookup.class) {
                // Checked again under the class lock because another thread may have finished
                // loading after the first check.
                if (provider == null && !initialized) {
                    provider = ProviderHack.getProvider(context);
                    initialized = true;
                }
            }
        }
    }

    public static boolean initialized;
    public static IdProvider provider;
}
