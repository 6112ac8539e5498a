package com.ixrelia.innercity.agency.encrypt;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) with a text key; the cipher text is Base64.
 */
public class Des3 {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /**
     * Encrypts plain with key. Returns "" for a null plain text or when encryption fails.
     */
    public static String myEcbEncode(String plain, String key) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM)
                    .generateSecret(new DESedeKeySpec(getKeyBytes(key))));
            return new String(Base64.encodeBase64(cipher.doFinal(plain.getBytes(UTF8))), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decrypts a text made by myEcbEncode with the same key. Returns "" for an empty text or when
     * the text cannot be decrypted with this key.
     */
    public static String myEcbDecode(String cipherText, String key) {
        if (cipherText == null || cipherText.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM)
                    .generateSecret(new DESedeKeySpec(getKeyBytes(key))));
            return new String(cipher.doFinal(Base64.decodeBase64(cipherText.getBytes(UTF8))), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * DESede takes 24 key bytes: a longer key is cut, a shorter one padded with zeros.
     */
    private static byte[] getKeyBytes(String key) {
        byte[] bytes = (key == null ? "" : key).getBytes(UTF8);
        return Arrays.copyOf(bytes, 24);
    }
}
