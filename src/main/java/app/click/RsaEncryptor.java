/*
 * Encrypts a UTF-8 string with RSA and PKCS#1 v1.5 padding under a public key given as Base64
 * X.509 bytes, and returns the ciphertext as Base64. encrypt uses the key embedded in the code,
 * and encryptWithKey accepts any key.
 */
package app.click;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encrypt(String data) {
        return encryptWithKey(data,
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuoOMKpKwpcx/BEDrILmGFNFb0fJReSOe50gXA/2fkuR+0tJu/9Z2F8RowwFNrD9Ls0HXNSvJHIILS3DPKHBFcL0cp/u0RHSebdntaMqLmj/gQYtvDV8KLww6xuqbN0wHasU/ZBVThqwmA27J5CxRsTZE22GCqDR4CqRFeVOCLtyHbN+hbCnk68wS9newti0i9IvcQQZPEzqFdL3qm2Ge0rJEbKz0+GLfYYo15DbsluXbviA5uTovf8uufPhxq6LL9nFSYTbtPsg5cmpLmwqW9rXEW7NF0d1EBVPHjQvJrih5D+fIB7JOQb/1Xn9Muh2Ai3pawSEaRE0Whm5SpBowjQIDAQAB");
    }

    /**
     * Any failure, such as a malformed key or input that is too long, is printed and yields null.
     * PKCS#1 padding allows at most the modulus length minus 11 bytes, for example 245 bytes under
     * a 2048-bit key.
     */
    public static String encryptWithKey(String data, String b64PublicKey) {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(b64PublicKey, Base64.DEFAULT));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey publicKey = kf.generatePublic(spec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The padding is random, so the same input gives a different ciphertext on each call.
            byte[] cipherText = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            return new String(Base64.encode(cipherText, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
