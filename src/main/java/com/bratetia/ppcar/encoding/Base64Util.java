/*
 * Encodes the string's UTF-8 bytes as Base64 on a single line, with no line breaks.
 */
package com.bratetia.ppcar.encoding;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {
    public static String encodeBase64(String raw) {
        return Base64.encodeToString(raw.getBytes(Charset.forName("utf-8")),
                Base64.NO_WRAP);
    }
}
