/*
 * Login screen that collects a name, ID card number and mobile number, requests a captcha, and
 * then logs in with that captcha. getCaptcha validates the inputs, sends them through
 * LoginPresenter, and prepares a countdown timer; the presenter's getCaptchaSuccess starts that
 * timer and stores the returned temporary ticket in paramsMap. Pressing login first asks for
 * storage and location permissions, and only on full grant does login() send the ticket and
 * captcha. The presenter drives the loading state, errors, and the move to MainActivity through
 * the ILoginView callbacks.
 */
package com.prilero.legend.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.presenter.activity.LoginPresenter;
import com.prilero.legend.utils.common.LoginCountDownTimer;
import com.prilero.legend.utils.permission.OnPermissionListener;
import com.prilero.legend.utils.permission.PermissionXUtils;
import com.prilero.legend.view.base.BaseActivity;
import com.prilero.legend.view.other.manager.ActivityManager;
import com.prilero.legend.view_interface.activity.ILoginView;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * @description 登录
 */
public class LoginActivity extends BaseActivity implements ILoginView {
    @BindView(R.id.edt_login_name)
    EditText edtLoginName;
    @BindView(R.id.edt_id_card)
    EditText edtIdCard;
    @BindView(R.id.edt_mobile)
    EditText edtMobile;
    @BindView(R.id.edt_captcha)
    EditText edtCaptcha;
    @BindView(R.id.btn_get_captcha)
    Button btnGetCaptcha;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private LoginPresenter presenter;
    private LoginCountDownTimer countDownTimer;
    /**
     * Time of the last back press that showed the exit hint, used for the double-press exit check.
     */
    private long exitTime = 0;

    /**
     * Reused for every captcha request; each request overwrites all three keys.
     */
    private final Map<String, Object> captchaParamsMap = new HashMap<>();
    /**
     * Keeps TmpTicket between login attempts, while Captcha is replaced on each attempt.
     */
    private final Map<String, Object> paramsMap = new HashMap<>();

    @Override
    protected int getContentID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        presenter = new LoginPresenter(this);
        // Asks for the permissions on entry without a listener, so a denial here only shows a
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionXUtils.commonRequestPermission(this, PermissionXUtils.mPermissions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the click handler; the fields stay null until this has
        // run.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending OkGo requests registered under this activity as their tag, so their
        // results do not arrive after the screen has stopped.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the captcha button after the activity
        // is destroyed.
        cancelTimer();
    }

    private void cancelTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @OnClick({R.id.btn_get_captcha, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_captcha:
                getCaptcha();
                break;
            case R.id.btn_login:
                // Login runs only after every permission in mPermissions is granted; on denial the
                // listener does nothing beyond the utility's toast.
                JudgePermission();
                break;
        }
    }

    //登录前验证权限
    private void JudgePermission() {
        OnPermissionListener onPermissionListener = new OnPermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermission) {
                login();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        };
        PermissionXUtils.commonRequestPermission(this, PermissionXUtils.mPermissions, onPermissionListener);
    }

    private void getCaptcha() {
        String name = getEditText(edtLoginName);
        String idCard = getEditText(edtIdCard);
        String mobile = getEditText(edtMobile);

        if (Strings.isNullOrEmpty(name)) {
            showFormatToast(R.string.input_not_empty, "用户名");
            return;
        }
        if (Strings.isNullOrEmpty(idCard)) {
            showFormatToast(R.string.input_not_empty, "身份证号");
            return;
        }
        if (Strings.isNullOrEmpty(mobile)) {
            showFormatToast(R.string.input_not_empty, "手机号");
            return;
        }
        // Only lengths below 18 are rejected, so 17 characters fails while 18 or more passes.
        if (idCard.length() < 18) {
            showToast(R.string.check_id_card_length_hint);
            return;
        }

        captchaParamsMap.put("FullName", name);
        captchaParamsMap.put("IdCard", idCard);
        captchaParamsMap.put("Mobile", mobile);
        if (presenter != null) {
            presenter.getCaptcha(captchaParamsMap);
            // The timer runs 3 minutes with 1 s ticks. It is created here but started only in
            // getCaptchaSuccess, which relies on this assignment having already happened.
            countDownTimer = new LoginCountDownTimer(Constants.TIME, Constants.INTERVAL, btnGetCaptcha);//倒计时3分钟
        }
    }

    private void login() {
        String captcha = getEditText(edtCaptcha);

        if (Strings.isNullOrEmpty(captcha)) {
            showFormatToast(R.string.input_not_empty, "验证码");
            return;
        }
        if (captcha.length() != 6) {
            showToast(R.string.check_captcha_length_hint);
            return;
        }
        // A ticket from the latest captcha response takes precedence; otherwise the first stored
        // UserInfoModel supplies it, and without one the user is told to request a captcha again.
        boolean isHaveTmpTicket = paramsMap.containsKey("TmpTicket");
        if (!isHaveTmpTicket) {
            UserInfoModel userInfo = DataSupport.findFirst(UserInfoModel.class);
            if (userInfo == null || Strings.isNullOrEmpty(userInfo.getTmpTicket())) {
                showToast(R.string.get_captcha_again);
                return;
            }
            String tmpTicket = userInfo.getTmpTicket();
            paramsMap.put("TmpTicket", tmpTicket);
        }
        paramsMap.put("Captcha", captcha);
        // The presenter is always set in initData before a login can be triggered through the
        // permission callback.
        presenter.login(paramsMap);
    }

    @Override
    public void getCaptchaSuccess(String tmpTicket, String msg) {
        showToast(msg);
        countDownTimer.start();
        // An empty ticket leaves any earlier TmpTicket in paramsMap unchanged.
        if (!Strings.isNullOrEmpty(tmpTicket)) paramsMap.put("TmpTicket", tmpTicket);
    }

    @Override
    public void showLoading(String msg) {
        getLoadingView(msg);
        // Both buttons stay disabled until onResponse, which blocks duplicate requests while one
        // is in flight.
        btnGetCaptcha.setEnabled(false);
        btnLogin.setEnabled(false);
    }

    @Override
    public void onResponse(String msg) {
        dismissLoadingView();
        btnGetCaptcha.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    @Override
    public void showSuccess(String opValue, String msg) {
        if (!Strings.isNullOrEmpty(msg)) showToast(msg);
        // Finishing removes the login screen so that back from MainActivity does not return to it.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 800 ms close the app: a press at t shows the hint, and one at t+500
        // closes every activity, but one at t+1000 shows the hint again and resets the timer.
        if (System.currentTimeMillis() - exitTime > 800) {
            String hint = getString(R.string.sign_out_hint);
            showToast(hint);
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getInstance().finishAllActivity();//关闭所有Activity
            finish();
        }
    }
}
