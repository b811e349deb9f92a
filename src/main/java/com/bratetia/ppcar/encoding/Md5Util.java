/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, two characters per byte.
 */
package com.bratetia.ppcar.encoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String str) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // hashes by that encoding.
            md5.update(str.getBytes());
            byte b[] = md5.digest();
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so adding 256 maps -1..-128 to 255..128, giving 0..255.
                if (i < 0) {
                    i += 256;
                }
                // Pads single-digit values, so byte 10 becomes "0a" and the result always has 32
                // characters.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
