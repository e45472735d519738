/*
 * Reads the device id from the SDK's device info and stores it in the SDK settings once it is
 * valid. Until then, the task reposts itself after its interval, so it keeps polling until an id
 * arrives.
 */
package app.task;

import app.sdk.internal.core.SdkRegistry;
import app.sdk.internal.core.log.Logger;

import android.os.Handler;
import android.text.TextUtils;

public class DeviceIdTask extends ScheduledTask {

    public DeviceIdTask(Handler handler, long initialDelay, long interval) {
        super(handler, initialDelay, interval);
    }

    @Override
    public void run() {
        String did = SdkRegistry.getDeviceInfo().getDeviceId();
        // An empty id and the value "0" both count as no id yet.
        if (!TextUtils.isEmpty(did) && !"0".equals(did)) {
            SdkRegistry.getSettings().setDeviceId(did);
            Logger.debug("[DeviceIdTask] did is " + did);
        } else {
            // No valid device id yet: check again after the interval
            postWithDelay(getInterval());
            Logger.debug("[DeviceIdTask] did is null, continue check.");
        }
    }
}
