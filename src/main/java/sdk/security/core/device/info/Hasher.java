/*
 * Delegates to HashUtil.digest; build uses it to derive the device id.
 */
package sdk.security.core.device.info;

import sdk.security.core.device.util.HashUtil;

public class Hasher {
  public String hash(String data) {
    return HashUtil.digest(data);
  }
}
