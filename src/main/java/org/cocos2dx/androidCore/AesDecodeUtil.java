/*
 * Turns strings into Base64 cipher text and back with one shared key. encrypt seals and aesDecrypt
 * opens, and each builds a fresh Cipher through cipher, so no cipher state is kept between calls.
 */
package org.cocos2dx.androidCore;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key's UTF-8 bytes as the key (32 characters make AES-256), the
 * cipher text in Base64 without line breaks. encrypt and aesDecrypt are each other's inverse.
 */
public class AesDecodeUtil {

    /**
     * Throws if data is not valid Base64 or the decoded length is not a multiple of 16 bytes. It
     * also throws if the padding check fails, which is the usual result of a wrong key, or if the
     * key's UTF-8 length is not 16, 24 or 32 bytes.
     */
    public static String aesDecrypt(String data, String key) throws Exception {
        byte[] clear = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(clear, StandardCharsets.UTF_8);
    }

    public static String encrypt(String seed, String clearText) {
        try {
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, seed).doFinal(clearText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures, such as a key of the wrong byte length, become unchecked,
            // so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
