package com.ixrelia.innercity.agency.encrypt;

import com.lib.util.StringUtils;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;

/**
 * MD5 digests, and a reversible encoding of stored values (the bytes of the text XORed with the
 * MD5 of the key, then Base64).
 */
public class MD5Encrypt {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The 32 lower-case hex digits of the MD5 of text (null counts as "").
     */
    public static String get32Md5(String text) {
        return StringUtils.MD5(text == null ? "" : text);
    }

    /**
     * decode(encode(text, key), key) gives text back. A null text stays null.
     */
    public static String encode(String text, String key) {
        if (text == null) {
            return null;
        }
        return new String(Base64.encodeBase64(xor(text.getBytes(UTF8), key)), UTF8);
    }

    /**
     * Reverses encode with the same key. A null text stays null.
     */
    public static String decode(String text, String key) {
        if (text == null) {
            return null;
        }
        return new String(xor(Base64.decodeBase64(text.getBytes(UTF8)), key), UTF8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] mask = get32Md5(key).getBytes(UTF8);
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ mask[i % mask.length]);
        }
        return result;
    }
}
