/*
 * Encrypts a string to lowercase hex with AESCBCUtil's cipher, but under the user-agent key
 * instead of the default one.
 */
package com.prilero.legend.utils.common;

import com.prilero.legend.model.data.Constants;

/**
 * 与 AESCBCUtil 相同的加密，密钥为 Constants.userAgentAESKey
 */
public class AESCBCUserAgentUtil {

    public static String encrypt(String content) {
        return AESCBCUtil.encrypt(content, Constants.userAgentAESKey);
    }
}
