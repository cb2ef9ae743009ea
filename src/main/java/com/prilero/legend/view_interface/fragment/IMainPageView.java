/*
 * Extends MyBaseListView over RspGetAccount and adds one callback that receives a unionid and a
 * phone string.
 */
package com.prilero.legend.view_interface.fragment;

import com.prilero.legend.model.bean.RspGetAccount;
import com.prilero.legend.view.base.MyBaseListView;

public interface IMainPageView extends MyBaseListView<RspGetAccount> {
    /**
     * 验证token成功
     */
    void verifyTokenSuccess(String unionid, String phone);
}
