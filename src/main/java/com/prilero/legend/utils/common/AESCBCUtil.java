/*
 * Converts between plaintext and hex ciphertext with AES in CBC mode. Every call builds a fresh
 * Cipher through cipher(). The public encrypt and decrypt use Constants.AESKey, and the
 * package-private encrypt accepts any key, which is how AESCBCUserAgentUtil uses it. Any failure
 * is logged and returned as null, never thrown.
 */
package com.prilero.legend.utils.common;

import com.prilero.legend.model.data.Constants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥即向量，密文以十六进制表示
 */
public class AESCBCUtil {

    public static String encrypt(String content) {
        return encrypt(content, Constants.AESKey);
    }

    /**
     * 十六进制密文（大小写均可）解密为明文，失败返回 null
     */
    public static String decrypt(String hex) {
        try {
            // An odd-length input drops its last character, because the length is halved with
            // floor. A non-hex pair throws NumberFormatException, which the catch turns into null.
            // For example, "0aff" gives the bytes 0x0a and (byte) 0xff, that is -1.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            // doFinal checks and strips the PKCS5 padding, so a wrong key or truncated data
            // normally fails here and returns null.
            return new String(cipher(Cipher.DECRYPT_MODE, Constants.AESKey).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("data", "AES解密失败---> " + e);
            return null;
        }
    }

    /**
     * 加密为小写十六进制，失败返回 null
     */
    static String encrypt(String content, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                // b & 0xff widens the byte to 0 to 255, and %02x pads it to two lowercase digits,
                // so 10 becomes "0a" and -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e("data", "AES加密失败---> " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The same bytes serve as the key and as the 16-byte IV, so a key whose UTF-8 form is not
        // exactly 16 bytes makes init throw, and callers get null.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher;
    }
}
