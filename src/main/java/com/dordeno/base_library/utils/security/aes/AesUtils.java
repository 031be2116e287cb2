/*
 * Makes a random AES key string and encrypts or decrypts UTF-8 text with it. cipher builds a new
 * Cipher on each call, so callers share no cipher state. The key's UTF-8 bytes are used directly
 * as the AES key, so their length picks the key size, and a length other than 16, 24 or 32 bytes
 * fails at init.
 */
package com.dordeno.base_library.utils.security.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128（AES/ECB/PKCS5Padding），密钥为16位字母数字，密文为Base64
 */
public class AesUtils {
    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getKeyAES_128() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        // 16 characters from a 62-character set, each one byte in UTF-8, give the 16 bytes AES-128
        // needs.
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    public static String aesEncrypt(String text, String key) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String text, String key) throws Exception {
        // The input must be NO_WRAP Base64 of ciphertext made with the same key; a wrong key
        // usually shows up as a padding error from doFinal.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
