/*
 * Response holder that splits accounts into a Normal list of NormalBean and an AbNormal list of
 * AbNormalBean. Neither list has a default, so each reads null until set and needs a check before
 * iterating.
 */
package com.prilero.legend.model.bean;

import java.io.Serializable;
import java.util.List;

public class RspGetAccount implements Serializable {


    private List<NormalBean> Normal;

    public List<NormalBean> getNormal() {
        return Normal;
    }

    public void setNormal(List<NormalBean> normal) {
        Normal = normal;
    }

    private List<AbNormalBean> AbNormal;

    public List<AbNormalBean> getAbNormal() {
        return AbNormal;
    }

    public void setAbNormal(List<AbNormalBean> abNormal) {
        AbNormal = abNormal;
    }
}
