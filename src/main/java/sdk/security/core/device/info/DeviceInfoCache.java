/*
 * Builds and keeps one device record from the stored MAC address, the app name and version, and
 * the creation time, with an Adler32 checksum over those fields. get returns the kept record or
 * builds one, and build holds LOCK while it reads storage and fills the record.
 */
package sdk.security.core.device.info;

import sdk.security.core.device.util.AppInfoUtil;
import sdk.security.core.device.util.StringUtil;

import android.content.Context;

import java.util.zip.Adler32;

public class DeviceInfoCache {

  public static BaseAdapter cached;
  public static final Object LOCK = new Object();

  /**
   * A null build result is not kept, so a later call tries again; with nothing cached and a null
   * context this returns null.
   */
  public static synchronized BaseAdapter get(Context context) {
    if (cached != null) {
      return cached;
    }
    if (context != null) {
      cached = build(context);
    }
    return cached;
  }

  // Adler32 checksum over the concatenated device fields
  public static long checksum(BaseAdapter device) {
    // A null device yields 0.
    long result = 0;
    if (device != null) {
      // Null fields are formatted as the text null, so they still affect the checksum.
      String checkStr = String.format(
          "%s%s%s%s%s",
          device.getDeviceId(),
          device.getAppName(),
          device.getCreateTime(),
          device.getAppVersion(),
          device.getMacAddress()
      );
      if (!StringUtil.isEmpty(checkStr)) {
        Adler32 adler32 = new Adler32();
        adler32.reset();
        adler32.update(checkStr.getBytes());
        result = adler32.getValue();
      }
    }
    return result;
  }

  public static BaseAdapter build(Context context) {
    if (context != null) {
      synchronized (LOCK) {
        String macAddr = DeviceStorage.getInstance(context)
            .getMacAddress();
        // An empty MAC gives no record. Otherwise one trailing newline is dropped, so "aa:bb\n" is
        // stored and hashed as "aa:bb".
        if (!StringUtil.isEmpty(macAddr)) {
          // drop a single trailing newline
          String processed = macAddr.endsWith("\n")
              ? macAddr.substring(0, macAddr.length() - 1)
              : macAddr;
          BaseAdapter device = new BaseAdapter();
          long ctime = System.currentTimeMillis();
          String appName = AppInfoUtil.getAppName(context);
          String appVer = AppInfoUtil.getAppVersion(context);
          // The id comes from this device's MAC address, so each device has its own.
          device.setDeviceId(new Hasher().hash(processed));
          device.setAppName(appName);
          device.setCreateTime(ctime);
          device.setAppVersion(appVer);
          device.setMacAddress(processed);
          // The checksum is computed last, after every field it reads has been set.
          device.setChecksum(checksum(device));
          return device;
        }
        return null;
      }
    }
    return null;
  }
}
