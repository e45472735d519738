/*
 * Returns the cached device's id, or a fixed constant string when no device record exists or its
 * id is empty.
 */
package sdk.security.core.device.info;

import sdk.security.core.device.util.StringUtil;

import android.content.Context;

public class DeviceIdProvider {
  public static String getDeviceId(Context context) {
    BaseAdapter device = DeviceInfoCache.get(context);
    if (device == null || StringUtil.isEmpty(device.getDeviceId())) {
      return "ffffffffffffffffffffffff";
    }
    return device.getDeviceId();
  }

  @Deprecated
  public static String getDeviceIdCompat(Context context) {
    return getDeviceId(context);
  }
}
