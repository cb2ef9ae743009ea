/*
 * Signs a string with SHA256withRSA under a Base64 PKCS#8 private key and returns the Base64
 * signature, or logs the error and returns null.
 */
package com.prilero.legend.utils.alipay;

import android.util.Base64;

import com.prilero.legend.utils.common.Logger;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    /**
     * SHA256withRSA 签名，privateKey 为 Base64 的 PKCS#8 私钥；结果为 Base64，无法签名时为 null
     */
    public static String signWithRsa2(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
            // The content is signed as UTF-8 bytes, so a verifier must hash the same encoding.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line, without the line breaks that DEFAULT
            // encoding inserts.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("data", "RSA签名失败---> " + e);
            return null;
        }
    }
}
