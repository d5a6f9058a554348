/*
 * Hashes text with MD5 and returns 32 lowercase hex characters; null or empty input, or input when
 * MD5 is unavailable, comes back unchanged.
 */
package com.pelrorio.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String src) {
        if (src != null && !src.isEmpty()) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset.
                md.update(src.getBytes());
                return toHex(md.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return src;
    }

    public static String md5Of(Object... o) {
        return md5(StringUtils.joinToString(o));
    }

    private static String toHex(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (byte aHash : hash) {
            int b = aHash & 0xff;
            // Pads values below 0x10, so 0x0a gives "0a", not "a".
            if (b < 0x10)
                hexString.append("0");
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }
}
