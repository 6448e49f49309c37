/*
 * Encrypts UTF-8 text into Base64 cipher text and decrypts it back. Both public methods get a
 * fresh Cipher from cipher(mode, key) and run one doFinal over the whole input.
 */
package com.belvefen.module.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the first 8 bytes of the key text; cipher text is Base64.
 */
public class DESUtil {

    public static String encryptDES(String plain, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptDES(String cipherText, String key) throws Exception {
        // The MIME decoder skips line breaks, so cipher text wrapped over several lines still
        // decodes.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // A key shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException, and the
        // same key text must be used on both sides.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
