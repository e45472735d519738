/*
 * Returns the lowercase hex SHA-1 of a string's UTF-8 bytes, or null if the validator rejects the
 * input or any step throws.
 */
package digest;

import app.id.lookup.core.InputValidator;

import java.security.MessageDigest;

public class Sha1Hasher {
    public static String sha1Hex(String input) {
        try {
            if (InputValidator.InputValidatorCore.isInvalid(input)) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] data = input.getBytes("UTF-8");
            md.update(data);
            byte[] sha = md.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sha.length; i++) {
                // Each byte becomes two hex digits, so the 20-byte digest gives 40 characters, and
                // %02x keeps leading zeros, so 0x0a becomes "0a".
                sb.append(String.format("%02x", sha[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
