/*
 * Carries a response's status code, message and encrypted payload string. The class has no setters
 * or constructor arguments, so its fields are filled only by reflection, such as a JSON library
 * matching the capitalised names.
 */
package com.prilero.legend.model.net;

import java.io.Serializable;

/**
 * 接口返回：{"Code","Message","DataParams"}，DataParams 为 AES 加密的十六进制串
 */
public class BaseRep implements Serializable {

    private int Code;
    private String Message;
    private String DataParams;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public String getDataParams() {
        return DataParams;
    }
}
