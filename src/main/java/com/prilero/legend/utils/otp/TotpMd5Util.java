/*
 * Computes a six-digit one-time code from a secret and a time. The time is cut into 60-second
 * steps, and the step number is HMAC-MD5 hashed under the secret. Four hash bytes, chosen by the
 * last byte, are then reduced to six digits.
 */
package com.prilero.legend.utils.otp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * TOTP（RFC 6238）以 HMAC-MD5 计算：60 秒一个步长，6 位数字
 */
public class TotpMd5Util {

    private static final long STEP_MILLIS = 60 * 1000;

    /**
     * @param secret 种子，其 UTF-8 字节为 HMAC 密钥
     * @param millis 时间（毫秒）
     */
    public static String generate(String secret, long millis) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            // The step counter is written as an 8-byte big-endian long, so any two times in the
            // same step, such as 0 and 59999 ms, give step 0 and the same code.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(millis / STEP_MILLIS).array());
            // Dynamic truncation (RFC 4226); the 16-byte MD5 hash keeps the offset within its last four bytes
            int offset = (hash[hash.length - 1] & 0xf) % (hash.length - 3);
            // Masking the first byte with 0x7f clears the sign bit, so binary is never negative.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // %06d keeps leading zeros, so a remainder of 42 becomes "000042".
            return String.format("%06d", binary % 1000000);
        } catch (Exception e) {
            // Unlike the crypto helpers that return null, a failure here is thrown unchecked to
            // the caller.
            throw new IllegalStateException(e);
        }
    }
}
