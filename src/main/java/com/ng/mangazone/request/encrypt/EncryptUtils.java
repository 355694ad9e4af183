/*
 * Encrypts text with AES so it can be sent as a form value.
 */
package com.ng.mangazone.request.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /** AES (ECB, PKCS5 padding) with the 16-byte key, as Base64 text on one line. */
    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // PKCS5 pads to whole 16-byte blocks: a 5-byte text gives 16 bytes, or 24 Base64
        // characters, and a 16-byte text gives 32 bytes, or 44 characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
