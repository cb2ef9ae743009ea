/*
 * Drives a test screen through TestPaymentNativePresenter: buttons request a captcha, log in, run
 * an RSA sign test, fetch the account or clear the output. The presenter reports back through the
 * IPaymentNativeView methods, which write results or errors into tvOtpCode. The paramsMap field
 * carries the temporary ticket from getCaptchaSuccess to login. initData creates the presenter, so
 * the click handlers that call it depend on that having run.
 */
package com.prilero.legend.view.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.presenter.test.TestPaymentNativePresenter;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view_interface.fragment.test.IPaymentNativeView;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class TestPaymentNativeFragment extends BaseFragment implements IPaymentNativeView {

    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    @BindView(R.id.rl_title)
    FrameLayout rlTitle;
    @BindView(R.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R.id.btn_get_captcha)
    Button btnGetCaptcha;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_key)
    Button btnKey;
    @BindView(R.id.tv_otp_code)
    TextView tvOtpCode;
    @BindView(R.id.btn_key_clear)
    Button btnKeyClear;

    Unbinder unbinder;

    private TestPaymentNativePresenter presenter;
    /**
     * The map lasts across clicks and holds "TmpTicket" and "Captcha". Entries are only added or
     * overwritten here, never removed.
     */
    private Map<String, Object> paramsMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_payment_native;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        tvTopTitle.setText("测试页面");
        // Every presenter call in the click handler and in login goes through this instance.
        presenter = new TestPaymentNativePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showSuccess(String opValue, String msg) {
        // Only opValue is displayed.
        tvOtpCode.setText(opValue);
    }

    @Override
    public void getCaptchaSuccess(String tmpTicket, String msg) {
        showToast(msg);
        // Only a non-empty ticket is stored; an empty one leaves any earlier ticket in the field
        // map.
        if (!Strings.isNullOrEmpty(tmpTicket)) {
            tvOtpCode.setText(tmpTicket);
            paramsMap.put("TmpTicket", tmpTicket);
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        tvOtpCode.setText(msg);
    }

    @OnClick({R.id.iv_left_button, R.id.btn_get_captcha, R.id.btn_login, R.id.btn_key, R.id.btn_key_clear, R.id.btn_get_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_button:
                popBackStack(getFragmentManager());
                break;
            case R.id.btn_get_captcha:
                // A new empty local map, not the field, is sent with the captcha request.
                Map<String, Object> paramsMap = new HashMap<>();
                presenter.getCaptcha(paramsMap);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_key:
                // Results of the sign test come back through the view callbacks.
                presenter.testRsaSign();
                break;
            case R.id.btn_key_clear:
                tvOtpCode.setText("");
                break;
            case R.id.btn_get_account:
                presenter.getAccount();
                break;
            default:
                break;
        }
    }

    private void login() {
        String captcha = getEditText(edtCaptcha);
        if (Strings.isNullOrEmpty(captcha)) {
            // The literal "验证码" is the format argument of the empty-input message.
            showFormatToast(R.string.input_not_empty, "验证码");
            return;
        }
        // Exactly six characters are required, so "12345" or "1234567" stops here and nothing is
        // sent.
        if (captcha.length() != 6) {
            showToast(R.string.check_captcha_length_hint);
            return;
        }
        // Fall back to the ticket stored in the database
        boolean isHaveTmpTicket = paramsMap.containsKey("TmpTicket");
        if (!isHaveTmpTicket) {
            UserInfoModel userInfo = DataSupport.findFirst(UserInfoModel.class);
            // With no stored row, or an empty ticket, the user is told to get a captcha again and
            // no login is sent.
            if (userInfo == null || Strings.isNullOrEmpty(userInfo.getTmpTicket())) {
                showToast(R.string.get_captcha_again);
                return;
            }
            String tmpTicket = userInfo.getTmpTicket();
            paramsMap.put("TmpTicket", tmpTicket);
        }
        // For example, ticket T with input 123456 sends {TmpTicket=T, Captcha=123456}, and a later
        // login overwrites only Captcha.
        paramsMap.put("Captcha", captcha);
        presenter.login(paramsMap);
    }
}
