/*
 * Shows the same progress HUD flow as StringLoadingCallBack, but hands the raw response body to
 * showSuccess with no JSON parsing, code check or decryption. onStart creates or re-shows the HUD
 * and onFinish dismisses it. onError reports -22 with the response message, or a fixed network
 * text when that is empty. reLogin forwards to the fragment or activity, but nothing in this class
 * calls it.
 */
package com.prilero.legend.model.callback;

import android.content.Context;

import com.google.common.base.Strings;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.view.base.BaseActivity;
import com.prilero.legend.view.base.BaseFragment;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

/**
 * string有呼吸燈的流程
 */
public abstract class TestCallBack extends BaseCallBack<String> {
    private BaseActivity mActivity;
    private Context mContext;
    private BaseFragment mFragment;
    private KProgressHUD progressHUD;
    private String loadingMsg = "加载中，请稍候...";

    public abstract void showSuccess(int code, String opValue, String msg);

    public abstract void showError(int code, String msg);

    /**
     * No-op hook unless overridden; it is called with "" before either outcome is reported.
     */
    public void onResponse(String resp) {
    }

    public TestCallBack() {

    }

    public TestCallBack(BaseActivity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public TestCallBack(BaseActivity activity, String msg) {
        mActivity = activity;
        mContext = activity;
        loadingMsg = msg.trim();
    }

    /**
     * Context-only instances still get a HUD, but reLogin has no fragment or activity to reach.
     */
    public TestCallBack(Context context) {
        mContext = context;
    }

    public TestCallBack(BaseFragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
    }

    public TestCallBack(BaseFragment fragment, String msg) {
        mFragment = fragment;
        mContext = fragment.getContext();
        loadingMsg = msg.trim();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {

        // Created once per callback; later starts only update the label and show it again.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(mContext)
                    .setLabel(loadingMsg)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .show();
        } else {
            progressHUD.setLabel(loadingMsg).show();
        }

    }

    @Override
    public void onSuccess(Response<String> response) {
        Logger.e("data", "--------------请求成功了onSuccess---------------");
        String dataParams = "";
        onResponse(dataParams);

        String body = response.body();

        // Only a null or empty body is treated as failure, with code -22.
        if (Strings.isNullOrEmpty(body)) {
            showError(-22, "获取数据失败");
        } else {
            Logger.e("data", "原始body---->" + body);

            // Any non-empty body counts as success with the fixed code 1 and an empty message;
            // e.g. a body of {"Code":-1} still reaches showSuccess(1, "{\"Code\":-1}", "") rather
            // than re-login.
            showSuccess(1, body, "");
        }
    }

    @Override
    public void onError(Response<String> response) {
        OkLogger.printStackTrace(response.getException());
        String errDetailMsg = response.message();
        onResponse("");

        Logger.e("data", "--------111------请求直接报错了onError---------------");
        Logger.e("data", "onError-code---->" + response.code());
        if (response.getException() != null && response.getException().getMessage() != null) {
            String errMessage = response.getException().getMessage();
            Logger.e("data", "onError-Exception---->" + errMessage);

        }
        if (Strings.isNullOrEmpty(errDetailMsg)) {
            showError(-22, "亲，您当前的网络环境不是很好哦~");
        } else {
            showError(-22, errDetailMsg);
        }
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {

        StringConvert convert = new StringConvert();
        String result = convert.convertResponse(response);
        // The body is read into the string first, then the okhttp response is closed.
        response.close();

        return result;
    }

    @Override
    public void onFinish() {
        // Dismisses only a HUD that exists and is still showing, so a HUD the user already
        // cancelled is left alone.
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
            }
        }

        Logger.e("data", "-----------------这条请求结束了---------------");
        Logger.e("data", "-- ");
        Logger.e("data", "-- ");
    }

    /**
     * The fragment takes priority over the activity; with neither, the call does nothing.
     */
    public void reLogin(String message) {
        //重新登录
        if (mFragment != null) {
            mFragment.reLoginAccount(message);
        } else if (mActivity != null) {
            mActivity.reLoginAccount(message);
        }
    }
}
