/*
 * Persistable, serializable record of one account entry (account, member number, remark, OTP key
 * and an open flag), stored through LitePal's DataSupport base. It has exactly the same fields as
 * NormalBean. Every string starts as "", so getters return non-null unless a setter is handed
 * null.
 */
package com.prilero.legend.model.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class AbNormalBean extends DataSupport implements Serializable {

    private String Account = "";
    private String MemberNo = "";
    private String Remark = "";
    private String OTPKEY = "";
    /**
     * Defaults to false until setOpen(true) is called.
     */
    private boolean isOpen = false;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(String memberNo) {
        MemberNo = memberNo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getOTPKEY() {
        return OTPKEY;
    }

    public void setOTPKEY(String OTPKEY) {
        this.OTPKEY = OTPKEY;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
