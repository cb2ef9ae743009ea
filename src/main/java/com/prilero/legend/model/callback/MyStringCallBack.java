/*
 * Turns each OkGo string response into one of three abstract outcomes for a subclass: showSuccess
 * with decrypted data, showError with a code and text, or reLogin. A successful transport response
 * is parsed as JSON and routed by its Code field, while a transport failure goes through onError.
 * Both paths first call onResponse with an empty string. convertResponse produces the body text
 * that onSuccess later reads; onStart does nothing and onFinish only logs, so no UI is shown.
 */
package com.prilero.legend.model.callback;

import android.content.Context;

import com.google.common.base.Strings;
import com.prilero.legend.utils.common.AESCBCUtil;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.view.base.BaseActivity;
import com.prilero.legend.view.base.BaseFragment;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyStringCallBack extends BaseCallBack<String> {
    private BaseActivity mActivity;
    private Context mContext;
    private BaseFragment mFragment;

    public abstract void showSuccess(int code, String opValue, String msg);

    public abstract void reLogin(String msg);

    public abstract void showError(int code, String msg);

    public abstract void onResponse(String resp);

    public MyStringCallBack() {

    }

    public MyStringCallBack(BaseActivity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public MyStringCallBack(Context context) {
        mContext = context;
    }

    public MyStringCallBack(BaseFragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {

    }

    @Override
    public void onSuccess(Response<String> response) {
        Logger.e("data", "--------------请求成功了onSuccess---------------");
        String dataParams = "";
        // Called with "" before any parsing, so subclasses get this hook on every outcome, but
        // never with the decrypted data.
        onResponse(dataParams);

        String body = response.body();

        // A null or empty body is reported with the local code -22 rather than parsed.
        if (Strings.isNullOrEmpty(body)) {
            showError(-22, "获取数据失败");
        } else {
            Logger.e("data", "原始body---->" + body);

            try {
                JSONObject jsonObject = new JSONObject(body);
                // A missing Code reads as 0, which lands in the failure branch below; e.g.
                // {"Message":"x"} becomes showError(0, "x").
                int code = jsonObject.optInt("Code", 0);
                Logger.e("data", "请求返回code值(>= 1,成功 | <=0,失败,-2直接失败 | -1,重新登录|-99  异常（自行日志记录不要表现给前端）)---> " + code);

                String message = jsonObject.optString("Message", "");

                if (code == -1) {//需要重新登录
                    Logger.e("data", "返回重新登录的message---->" + message);
                    reLogin(message);
                } else if (code == -99) {
                    showError(code, "网络异常");
                } else if (code <= 0) {
                    Logger.e("data", "返回失败的message---->" + message);
                    showError(code, message);
                } else {
                    dataParams = jsonObject.optString("DataParams", "");
                    // An empty DataParams skips decryption, so e.g. {"Code":2,"Message":"ok"}
                    // reaches showSuccess(2, "", "ok").
                    if (!Strings.isNullOrEmpty(dataParams)) {
                        Logger.e("data", "返回成功的数据dataParams---> " + dataParams);
                        dataParams = AESCBCUtil.decrypt(dataParams);
                    }
                    Logger.e("data", "返回成功解密后的数据---> " + dataParams);
                    showSuccess(code, dataParams, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String msg = e.getMessage();
                // Falls back to a fixed text when the JSON exception carries no message, then
                // reports -22 like an empty body.
                if (Strings.isNullOrEmpty(msg)) {
                    msg = "数据解析失败";
                }
                showError(-22, msg);
            }
        }

    }

    @Override
    public void onError(Response<String> response) {
        OkLogger.printStackTrace(response.getException());
        String errDetailMsg = response.message();
        // Same empty hook call as in onSuccess, so onResponse runs on both paths.
        onResponse("");
        Logger.e("data", "----------22233----请求直接报错了onError---------------");
        Logger.e("data", "onError-code---->" + response.code());
        if (response.getException() != null && response.getException().getMessage() != null) {
            String errMessage = response.getException().getMessage();
            Logger.e("data", "onError-Exception---->" + errMessage);

        }
        // The exception message is only logged. The user sees the response message, or a fixed
        // network text when that is empty, always with code -22.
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
        // The body is read fully into the string before the okhttp response is closed, which
        // releases its resources.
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
