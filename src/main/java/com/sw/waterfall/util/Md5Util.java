/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex text, or null for null or
 * empty input or any exception.
 */
package com.sw.waterfall.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {
    public static String getMd5(String string) {
        try {
            if (TextUtils.isEmpty(string)) return null;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            byte[] bs = digest.digest();
            StringBuilder b_string = new StringBuilder();
            for (int i = 0; i < bs.length; i++) {
                int a = bs[i];
                // Bytes are signed, so negatives are shifted into 0 to 255, and values below 16
                // get a leading zero: -1 becomes "ff" and 10 becomes "0a", keeping two characters
                // per byte.
                if (a < 0) a += 256;
                if (a < 16) b_string.append("0");
                b_string.append(Integer.toHexString(a));
            }

            return b_string.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
