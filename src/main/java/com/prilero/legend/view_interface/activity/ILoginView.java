/*
 * Extends MyBaseView with a String type argument and adds one callback taking a captcha id and
 * code.
 */
package com.prilero.legend.view_interface.activity;

import com.prilero.legend.view.base.MyBaseView;

public interface ILoginView extends MyBaseView<String> {

    /**
     * 获取验证码成功
     */
    void getCaptchaSuccess(String captchaId, String captchaCode);
}
