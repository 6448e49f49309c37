package com.belvefen.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with Base64 text. The same input always gives the same ciphertext, so
 * encrypted columns can be compared with encrypted query values. The key comes from
 * {@code encrypt.key} (EncryptProperties).
 */
public class AESUtil {

    private static volatile byte[] key = null;

    static void setKey(String value) {
        byte[] raw = value.getBytes(StandardCharsets.UTF_8);
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            throw new IllegalArgumentException("encrypt.key must be 16, 24 or 32 bytes");
        }
        key = raw;
    }

    public static String encrypt(String value) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String value) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException("加解密失败: " + e.getMessage(), e);
        }
    }
}
