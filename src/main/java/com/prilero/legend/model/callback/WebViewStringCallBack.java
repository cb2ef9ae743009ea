/*
 * Passes an OkGo response body straight to onResponse with no parsing, status check or decryption,
 * leaving the text to the caller. On a transport failure it calls onResponse with "" and then
 * showError with code -22. Subclasses therefore see onResponse on both paths, and an empty string
 * may mean either a failure or an empty body. No UI is shown; onStart does nothing and onFinish
 * only logs.
 */
package com.prilero.legend.model.callback;

import android.content.Context;

import com.google.common.base.Strings;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.view.base.BaseActivity;
import com.prilero.legend.view.base.BaseFragment;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

public abstract class WebViewStringCallBack extends BaseCallBack<String> {
    private BaseActivity mActivity;
    private Context mContext;
    private BaseFragment mFragment;

    public abstract void onResponse(String resp);

    public abstract void showError(int code, String msg);

    public WebViewStringCallBack() {

    }

    public WebViewStringCallBack(BaseActivity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public WebViewStringCallBack(Context context) {
        mContext = context;
    }

    public WebViewStringCallBack(BaseFragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {

    }

    @Override
    public void onSuccess(Response<String> response) {
        Logger.e("data", "--------------请求成功了onSuccess---------------");
        String body = response.body();

        // The body is forwarded as is, even when null or empty, and showError is never called from
        // this path.
        onResponse(body);

    }

    @Override
    public void onError(Response<String> response) {
        OkLogger.printStackTrace(response.getException());
        String errDetailMsg = response.message();
        // Runs before showError, so a subclass receives the empty string first and the error
        // second.
        onResponse("");
        Logger.e("data", "--------44444------请求直接报错了onError---------------");
        Logger.e("data", "onError-code---->" + response.code());
        if (response.getException() != null && response.getException().getMessage() != null) {
            String errMessage = response.getException().getMessage();
            Logger.e("data", "onError-Exception---->" + errMessage);

        }
        // The response message is shown when present, otherwise a fixed network text, always with
        // code -22.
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
        // Closed after the body is read, so the okhttp response's resources are released.
        response.close();
        return result;
    }


    @Override
    public void onFinish() {
        Logger.e("data", "-----------------这条请求结束了---------------");
        Logger.e("data", "-- ");
        Logger.e("data", "-- ");
    }
}
