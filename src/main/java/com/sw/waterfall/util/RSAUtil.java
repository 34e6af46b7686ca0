/*
 * Encrypts a string with an RSA public key supplied as Base64 of an X.509 encoded key, using
 * PKCS#1 v1.5 padding, and returns the ciphertext as Base64. encode catches failures and encodes
 * the text as UTF-8. encrypt lets failures propagate and uses the platform default charset.
 */
package com.sw.waterfall.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    public static String encode(String input, String publicKeyStr) {
        try {
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey publicKey = kf.generatePublic(new X509EncodedKeySpec(buffer));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 limits input to the key length in bytes minus 11, for example 245 bytes
            // for a 2048-bit key; longer input throws and ends in the catch.
            byte[] bytes = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
            // With Base64.DEFAULT the output contains line breaks, including a trailing newline.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed key, yields an empty string instead of an
            // exception.
            return "";
        }
    }

    public static String encrypt(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
        // 加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // No charset is given, so non-ASCII input can produce different bytes here than in encode.
        byte[] bytes = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
