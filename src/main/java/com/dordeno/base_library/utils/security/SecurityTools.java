/*
 * Encrypts and decrypts request parameters with a hybrid scheme. encrypt AES-encrypts the JSON
 * under a fresh AES key, RSA-encrypts that key with the public key from KeyJni, and returns both
 * in a map. decrypt reverses this: it RSA-decrypts the key, then AES-decrypts the data. Both
 * return null if any step throws.
 */
package com.dordeno.base_library.utils.security;

import com.dordeno.base_library.base.BaseApplication;
import com.dordeno.base_library.jni.KeyJni;
import com.dordeno.base_library.utils.LogUtil;
import com.dordeno.base_library.utils.security.aes.AesUtils;
import com.dordeno.base_library.utils.security.rsa.RSA;

import java.util.HashMap;
import java.util.Map;

public class SecurityTools {


    /**
     * description：参数加密
     * param jsonString 要加密的字符串
     */
    public static Map<String, String> encrypt(String jsonString) {
        try {
            // A new key is generated on each call, so each payload is encrypted under its own key.
            String aesKey = AesUtils.getKeyAES_128();
            String encrypt_json = AesUtils.aesEncrypt(jsonString, aesKey);

            KeyJni keyJni=new KeyJni();
            String key = RSA.encrypt(aesKey, keyJni.getPublicKey(BaseApplication.Companion.getInstance()));
            LogUtil.log("SecurityTools", "PublicKey:" + keyJni.getPublicKey(BaseApplication.Companion.getInstance()));
            Map<String, String> params = new HashMap<>();
            // The receiver needs both entries to recover the JSON: the key from parameter_key,
            // then the data from parameter_data.
            params.put("parameter_key", key);
            params.put("parameter_data", encrypt_json);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * description：参数解密
     */
    public static String decrypt(String aesKey, String encrypt_json) {
        try {
            LogUtil.log("SecurityTools", "aesKey:" + aesKey);
            KeyJni keyJni=new KeyJni();
            // This step must run before the AES decryption. It replaces the wrapped aesKey
            // argument with the plain key.
            aesKey = RSA.decrypt(aesKey, keyJni.getPublicKey(BaseApplication.Companion.getInstance()));
            String json= AesUtils.aesDecrypt(encrypt_json, aesKey);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is reached only after an exception, so callers must handle a null result.
        return null;

    }


}
