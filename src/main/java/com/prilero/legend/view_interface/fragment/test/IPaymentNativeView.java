/*
 * Extends BaseView, not MyBaseView, typed on String, and adds a callback taking a captcha id and
 * code.
 */
package com.prilero.legend.view_interface.fragment.test;

import com.prilero.legend.view.base.BaseView;

public interface IPaymentNativeView extends BaseView<String> {
    /**
     * 获取验证码成功
     */
    void getCaptchaSuccess(String captchaId, String captchaCode);
}
