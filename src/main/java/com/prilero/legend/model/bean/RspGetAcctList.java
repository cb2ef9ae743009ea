/*
 * Serializable holder for one transaction entry: an id, the transaction type name, an amount, a
 * remark and a time, all exposed through plain getters and setters.
 */
package com.prilero.legend.model.bean;

import java.io.Serializable;

public class RspGetAcctList implements Serializable {
    
    /**
     * Primitive int, so it reads 0 when never set; the string fields below read null instead.
     */
    private int AcctId;
    private String TransTypeName;
    /**
     * The amount is held as a String, so any arithmetic on it needs parsing first.
     */
    private String OpMoney;
    private String Remark;
    private String TransTime;

    public int getAcctId() {
        return AcctId;
    }

    public void setAcctId(int acctId) {
        AcctId = acctId;
    }

    public String getTransTypeName() {
        return TransTypeName;
    }

    public void setTransTypeName(String transTypeName) {
        TransTypeName = transTypeName;
    }

    public String getOpMoney() {
        return OpMoney;
    }

    public void setOpMoney(String opMoney) {
        OpMoney = opMoney;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getTransTime() {
        return TransTime;
    }

    public void setTransTime(String transTime) {
        TransTime = transTime;
    }
}
