/*
 * Hashes text with MD5 and renders the 16 digest bytes as 32 uppercase hex characters; md5 returns
 * an empty string if the platform lacks MD5.
 */
package app.auth.login;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String text){
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes());
            result = toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final char hexDigits[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(byte bytes[]){
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // The mask undoes sign extension: byte -1 shifted right stays negative, & 0x0F gives
            // 15, so it prints "FF".
            sb.append(hexDigits[((aByte >> 4) & 0x0F)]);
            sb.append(hexDigits[aByte & 0x0F]);
        }

        return sb.toString();
    }
}
