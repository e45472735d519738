/*
 * Static entry point over shared SdkState: init stores the result of the shared BaseAdapter
 * instance's getOuid in SdkState.ready, then sets SdkState.initialized, and both readers throw a
 * RuntimeException until init has run.
 */
package sdk.ouid;

import sdk.core.core.ids.ids.BaseAdapter;
import sdk.core.core.ids.ids.SdkState;

import android.content.Context;

public class OuidSdk {
    public static void init(Context context) {
        // The provider check runs before the SDK is marked as initialized
        SdkState.ready = BaseAdapter.Holder.INSTANCE.getOuid(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isInitialized() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.ready;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Only the initialized flag is checked here, not ready, so the lookup with the fixed key
        // "OUID" runs even when init stored false.
        return BaseAdapter.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }
}
