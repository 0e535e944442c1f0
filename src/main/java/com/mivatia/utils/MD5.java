package com.mivatia.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits: of a string (its UTF-8 bytes) for passwords and request
 * signs, and of raw bytes for the WeChat pay nonce.
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private MD5() {
    }

    public static String stringToMD5(String string) {
        try {
            return getMessageDigest(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            byte[] md = digest.digest();
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
