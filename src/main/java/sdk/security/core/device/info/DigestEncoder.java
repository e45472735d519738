/*
 * Thin wrappers over HashUtil. toHex first encodes the bytes with ByteEncoder (argument 2) and
 * then applies the raw digest.
 */
package sdk.security.core.device.info;

import sdk.security.core.device.util.ByteEncoder;
import sdk.security.core.device.util.HashUtil;

public class DigestEncoder {
  public String digest(String data) {
    return HashUtil.digest(data);
  }

  public String digestRaw(String data) {
    return HashUtil.digestRaw(data);
  }

  public String toHex(byte[] data) {
    return HashUtil.digestRaw(ByteEncoder.encode(data, 2));
  }
}
