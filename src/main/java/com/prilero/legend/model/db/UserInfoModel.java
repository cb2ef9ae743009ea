/*
 * Holds the logged-in user's token, full name, version code and temporary ticket as one
 * LitePal-backed row. A fresh instance returns empty strings rather than null from its string
 * getters, because those fields start as "". The version code starts at 0 until it is set.
 */
package com.prilero.legend.model.db;

import org.litepal.crud.DataSupport;

/**
 * 登录用户信息，字段名即 ContentValues 的列名
 */
public class UserInfoModel extends DataSupport {

    private String token = "";
    private String fullName = "";
    private int versionCode;
    private String tmpTicket = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getTmpTicket() {
        return tmpTicket;
    }

    public void setTmpTicket(String tmpTicket) {
        this.tmpTicket = tmpTicket;
    }
}
