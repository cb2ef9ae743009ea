/*
 * Drives the login screen's two server calls: requesting an SMS code and logging in with it. Each
 * call shows a loading message on the activity, posts the caller's map under a method name from
 * ApiUrl, and forwards responses, errors and re-login signals to the activity. On success the
 * returned opValue JSON is parsed on an IO thread, and a UserInfoModel row is inserted when the
 * table is empty; otherwise every row is updated. The activity is then called back on the main
 * thread. The SMS step stores a temporary ticket, and the login step stores the token, a masked
 * full name and the current app version code.
 */
package com.prilero.legend.presenter.activity;

import android.content.ContentValues;

import com.blankj.utilcode.util.AppUtils;
import com.google.common.base.Strings;
import com.prilero.legend.model.callback.MyStringCallBack;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.model.url.ApiUrl;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.base.BasePresnter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginPresenter extends BasePresnter {

    /**
     * The activity that receives every callback from both requests.
     */
    private final LoginActivity mActivity;

    public LoginPresenter(LoginActivity activity) {
        this.mActivity = activity;
    }

    /**
     * 获取验证码
     */
    public void getCaptcha(Map<String, Object> paramsMap) {
        mActivity.showLoading("获取验证码中,请稍候...");
        // tag(this) groups the request under this presenter, so OkGo can cancel it by tag.
        postRequest(paramsMap, ApiUrl.LoginSendSMS)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mActivity.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        // Success is not forwarded as it arrives: the ticket is first persisted
                        // off the main thread, then handed to getCaptchaSuccess together with the
                        // server message.
                        handleTmpTicketResult(opValue, msg);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mActivity.showError(msg);
                    }

                    @Override
                    public void reLogin(String msg) {
                        mActivity.reLoginAccount(msg);
                    }
                });
    }

    /**
     * 登录
     */
    public void login(Map<String, Object> paramsMap) {
        mActivity.showLoading("登录中，请稍候...");
        postRequest(paramsMap, ApiUrl.Login)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mActivity.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        // The activity's showSuccess receives the masked full name produced by
                        // handleLoginResult, not the raw opValue.
                        handleLoginResult(opValue, msg);

                    }

                    @Override
                    public void showError(int code, String msg) {
                        mActivity.showError(msg);
                    }

                    @Override
                    public void reLogin(String msg) {
                        mActivity.reLoginAccount(msg);
                    }
                });
    }

    /**
     * Parses TmpTicket from opValue and defaults it to an empty string when the key is absent or
     * the JSON does not parse. A non-empty ticket is written by inserting a row into an empty
     * table, or else by updating every existing row. The ticket is emitted even when it is empty,
     * so after a JSON parse failure getCaptchaSuccess still runs and receives an empty string.
     */
    private void handleTmpTicketResult(String opValue, String msg) {
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                        String TmpTicket = "";
                        try {
                            JSONObject jsonObject = new JSONObject(opValue);
                            TmpTicket = jsonObject.optString("TmpTicket", "");
                            if (!Strings.isNullOrEmpty(TmpTicket)) {
                                UserInfoModel userInfo = DataSupport.findFirst(UserInfoModel.class);
                                if (null == userInfo) {
                                    UserInfoModel infoModel = new UserInfoModel();
                                    infoModel.setTmpTicket(TmpTicket);
                                    infoModel.save();
                                } else {
                                    ContentValues values = new ContentValues();
                                    // The key names the column written for the tmpTicket field,
                                    // and updateAll with no conditions writes that value into
                                    // every row.
                                    values.put("tmpTicket", TmpTicket);
                                    DataSupport.updateAll(UserInfoModel.class, values);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        emitter.onNext(TmpTicket);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Throwable {
                        mActivity.getCaptchaSuccess(result, msg);
                    }
                });
    }

    /**
     * Reads Token and FullName from opValue and masks the first character of the name. A row is
     * written only when Token is non-empty, and it stores the token, the masked name and
     * AppUtils.getAppVersionCode(). If opValue does not parse, the exception is printed and
     * nothing is emitted, so the activity's showSuccess is not called for this response.
     */
    private void handleLoginResult(String opValue, String msg) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        JSONObject jsonObject = new JSONObject(opValue);
                        String Token = jsonObject.optString("Token", "");
                        String FullName = jsonObject.optString("FullName", "");
                        if(!Strings.isNullOrEmpty(FullName)){
                            // Replaces only the first character with *, so Abc becomes *bc and a
                            // one-character name becomes *.
                            FullName = new StringBuilder(FullName).replace(0, 1, "*").toString();
                        }
                        if (!Strings.isNullOrEmpty(Token)) {
                            UserInfoModel userInfo = DataSupport.findFirst(UserInfoModel.class);
                            int currentCode = AppUtils.getAppVersionCode();
                            if (null == userInfo) {
                                UserInfoModel infoModel = new UserInfoModel();
                                infoModel.setToken(Token);
                                infoModel.setFullName(FullName);
                                infoModel.setVersionCode(currentCode);
                                infoModel.save();
                            } else {
                                // The same three columns are written on every row when a row
                                // already exists, which keeps the token, name and version code in
                                // step.
                                ContentValues values = new ContentValues();
                                values.put("token", Token);
                                values.put("versionCode", currentCode);
                                values.put("fullName", FullName);
                                DataSupport.updateAll(UserInfoModel.class, values);
                            }
                        }
                        // The masked name is emitted even when Token is empty, in which case
                        // nothing was stored.
                        emitter.onNext(FullName);
                        emitter.onComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Throwable {
                        mActivity.showSuccess(result, msg);
                    }
                });
    }

}
