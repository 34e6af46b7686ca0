package com.sw.waterfall.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text, for the flow config download and encrypted request
 * bodies. The config server encrypts with the same key and iv.
 */
public class AesUtil {

    private static final String KEY = "sw.waterfall.key";
    private static final String IV = "sw.waterfall.iv0";
    private static final AesUtil instance = new AesUtil();

    public static AesUtil getInstance() {
        return instance;
    }

    public String encrypt(String plain) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("AesUtil", "encrypt", e);
            return "";
        }
    }

    /**
     * Returns "" when the text is not Base64 or was not encrypted with this key.
     */
    public String decrypt(String cipherText) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AesUtil", "decrypt", e);
            return "";
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
