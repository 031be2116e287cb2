// Replacement backend (stand-in for the app's own server): its RSA key pair and the AES step of the request encryption.
package backend;

import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

final class Crypto {
    private static final KeyPair PAIR = generate();

    static String publicKey() {
        return Base64.getEncoder().encodeToString(PAIR.getPublic().getEncoded());
    }

    /** A request's parameter_key is the app's AES key wrapped with the public key. */
    static String decrypt(String key, String data) throws Exception {
        String aes = new String(rsa(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(key)), UTF_8);
        return new String(aes(Cipher.DECRYPT_MODE, aes).doFinal(Base64.getDecoder().decode(data)), UTF_8);
    }

    /** An answer's AES key is wrapped with the private key: the app opens it with the public key. */
    static JsonObject encrypt(String json) throws Exception {
        String aes = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject out = new JsonObject();
        out.addProperty("parameter_key", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE).doFinal(aes.getBytes(UTF_8))));
        out.addProperty("parameter_data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aes).doFinal(json.getBytes(UTF_8))));
        return out;
    }

    private static Cipher rsa(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, PAIR.getPrivate());
        return cipher;
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return cipher;
    }

    private static KeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
