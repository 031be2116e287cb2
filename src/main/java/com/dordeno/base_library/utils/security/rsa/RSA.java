/*
 * Ciphertext and the key both travel as Base64 without line breaks. Each call builds a fresh
 * public key and Cipher from the key string.
 */
package com.dordeno.base_library.utils.security.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（RSA/ECB/PKCS1Padding），公钥为Base64的X.509编码。
 * encrypt：用公钥加密；decrypt：用公钥解开服务器用私钥加密的内容
 */
public class RSA {

    public static String encrypt(String text, String publicKey) throws Exception {
        // With PKCS#1 padding, one block holds at most the key size in bytes minus 11, so longer
        // text fails in doFinal; for a 2048-bit key that limit is 245 bytes.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, publicKey).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String publicKey) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE, publicKey).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String publicKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, KeyFactory.getInstance("RSA").generatePublic(spec));
        return cipher;
    }
}
