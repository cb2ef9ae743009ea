/*
 * Runs an OkGo string request behind a spinning progress HUD and routes its result to showSuccess,
 * showError or reLogin. onStart creates the HUD once and re-shows it on later starts, and onFinish
 * dismisses it if it is still showing, so the HUD spans the whole request. onSuccess parses the
 * body with Gson into BaseRep, dispatches on its code and decrypts DataParams on success. reLogin
 * goes to the fragment if one was given, otherwise to the activity.
 */
package com.prilero.legend.model.callback;

import android.content.Context;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.prilero.legend.model.net.BaseRep;
import com.prilero.legend.utils.common.AESCBCUtil;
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
public abstract class StringLoadingCallBack extends BaseCallBack<String> {
    private BaseActivity mActivity;
    private Context mContext;
    private BaseFragment mFragment;
    private KProgressHUD progressHUD;
    /**
     * Label shown in the HUD. The message-taking constructors replace it with their argument
     * trimmed, so that argument must not be null.
     */
    private String loadingMsg = "加载中，请稍候...";

    public abstract void showSuccess(int code, String opValue, String msg);

    public abstract void showError(int code, String msg);

    /**
     * Optional hook, a no-op unless overridden; it is called with "" at the start of both
     * onSuccess and onError.
     */
    public void onResponse(String resp) {
    }

    public StringLoadingCallBack() {

    }

    /**
     * The activity itself, not its application context, is kept as mContext because onStart builds
     * the HUD from it.
     */
    public StringLoadingCallBack(BaseActivity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public StringLoadingCallBack(BaseActivity activity, String msg) {
        mActivity = activity;
        mContext = activity;
        loadingMsg = msg.trim();
    }

    /**
     * With only a Context, reLogin has no fragment or activity to notify and does nothing.
     */
    public StringLoadingCallBack(Context context) {
        mContext = context;
    }

    public StringLoadingCallBack(BaseFragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
    }

    public StringLoadingCallBack(BaseFragment fragment, String msg) {
        mFragment = fragment;
        mContext = fragment.getContext();
        loadingMsg = msg.trim();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {

        Logger.e("data", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Logger.e("data", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Logger.e("data", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Logger.e("data", "-------------入参数据获取结束---------");
        Logger.e("data", "-------------下面是请求返回的结果---------");

        // Reuses the HUD if this callback has already started once, only refreshing its label.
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

        if (Strings.isNullOrEmpty(body)) {
            showError(-22, "获取数据失败");
        } else {
            Logger.e("data", "原始body---->" + body);

            try {
                Gson gson = new Gson();
                // Gson maps the body onto BaseRep; malformed JSON throws and ends in the catch
                // below.
                BaseRep baseRep = gson.fromJson(body, BaseRep.class);
                int code = baseRep.getCode();

                Logger.e("data", "请求返回code值(>= 1,成功 | <=0,失败,-2直接失败 | -1,重新登录|-99  异常（自行日志记录不要表现给前端）)---> " + code);

                String message = baseRep.getMessage();

                if (code == -1) {//需要重新登录
                    Logger.e("data", "返回重新登录的message---->" + message);
                    reLogin(message);
                } else if (code == -99) {
                    // -99 is checked before the general failure branch and is reported with an
                    // empty message instead of the server's text.
                    showError(code, "");
                } else if (code <= 0) {
                    Logger.e("data", "返回失败的message---->" + message);
                    showError(code, message);
                } else {
                    dataParams = baseRep.getDataParams();
                    Logger.e("data", "返回成功的数据dataParams---> " + dataParams);
                    // Unlike MyStringCallBack, decryption runs here even when DataParams is empty
                    // or null, and any exception it throws is caught below.
                    dataParams = AESCBCUtil.decrypt(dataParams);
                    Logger.e("data", "返回成功解密后的数据---> " + dataParams);
                    showSuccess(code, dataParams, message);
                }
            } catch (Exception e) {
                // Catches every Exception, not just parse errors. Failures in decryption, or in
                // showSuccess, showError or reLogin themselves, also end as showError(-22) with a
                // fixed text.
                e.printStackTrace();
                showError(-22, "数据解析失败！");
            }
        }
    }

    @Override
    public void onError(Response<String> response) {
        OkLogger.printStackTrace(response.getException());
        String errDetailMsg = response.message();
        onResponse("");

        Logger.e("data", "------------22112--请求直接报错了onError---------------");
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
        response.close();

        return result;
    }

    @Override
    public void onFinish() {
        // The null check covers a request that finished without onStart having created the HUD.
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
     * The fragment wins when both are set; if neither is set, the re-login request is dropped.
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
