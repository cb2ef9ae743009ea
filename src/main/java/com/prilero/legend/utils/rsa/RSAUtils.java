/*
 * Decrypts a Base64 RSA ciphertext with a Base64 PKCS#8 private key and returns the UTF-8
 * plaintext, or logs the error and returns null.
 */
package com.prilero.legend.utils.rsa;

import android.util.Base64;

import com.prilero.legend.utils.common.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * RSA/ECB/PKCS1Padding 解密；privateKey 为 Base64 的 PKCS#8 私钥，data 为 Base64 密文；失败返回 null
     */
    public static String decrypt(String privateKey, String data) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(keySpec));
            // The decoded ciphertext must be one block the size of the key modulus, 256 bytes for
            // a 2048-bit key. Any other length or a padding mismatch throws and yields null.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("data", "RSA解密失败---> " + e);
            return null;
        }
    }
}
