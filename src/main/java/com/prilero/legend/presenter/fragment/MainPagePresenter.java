/*
 * Backs the main page with two server calls: loading the bound accounts and verifying the current
 * token. Both post with no parameter map under a method name from ApiUrl and forward responses,
 * errors and re-login signals to the fragment. Account replies are parsed and saved to LitePal on
 * an IO thread before the parsed result reaches the fragment on the main thread. The token reply
 * is passed on without parsing.
 */
package com.prilero.legend.presenter.fragment;

import com.google.common.base.Strings;
import com.prilero.legend.model.bean.AbNormalBean;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.bean.RspGetAccount;
import com.prilero.legend.model.callback.MyStringCallBack;
import com.prilero.legend.model.url.ApiUrl;
import com.prilero.legend.utils.common.GsonUtil;
import com.prilero.legend.view.base.BasePresnter;
import com.prilero.legend.view.fragment.MainPageFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MainPagePresenter extends BasePresnter {

    private final MainPageFragment mFragment;

    public MainPagePresenter(MainPageFragment mainPageFragment) {
        this.mFragment = mainPageFragment;
    }

    public void getAccountList() {
        mFragment.showLoading("加载中，请稍候...");
        postRequest(null, ApiUrl.GetAccount)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mFragment.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        // A null or empty opValue ends here without any call to the fragment.
                        if (!Strings.isNullOrEmpty(opValue)) {
                            handleAccountInfo(opValue, msg);
                        }
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }

                    @Override
                    public void reLogin(String msg) {
                        mFragment.reLoginAccount(msg);
                    }
                });
    }

    /**
     * The server's opValue reaches verifyTokenSuccess as it was sent, with no parsing in this
     * presenter.
     */
    public void verifyToken() {
        mFragment.showLoading("生成中");
        postRequest(null, ApiUrl.VerifyToken)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mFragment.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        mFragment.verifyTokenSuccess(opValue, msg);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }

                    @Override
                    public void reLogin(String msg) {
                        mFragment.reLoginAccount(msg);
                    }
                });

    }

    /**
     * Parses opValue into RspGetAccount, sets the open flag on each normal account, and saves both
     * lists. Unlike the account management screen, existing rows are neither cleared nor checked
     * before saving, so each non-empty list is saved on every successful load. Exceptions thrown
     * here go to the error consumer below.
     */
    private void handleAccountInfo(String opValue, String msg) {
        Observable.create(new ObservableOnSubscribe<RspGetAccount>() {
            @Override
            public void subscribe(ObservableEmitter<RspGetAccount> emitter) throws Throwable {
                RspGetAccount rspGetAccount = GsonUtil.GsonToBean(opValue, RspGetAccount.class);
                List<NormalBean> normalList = rspGetAccount.getNormal();
                List<AbNormalBean> abNormalList = rspGetAccount.getAbNormal();
                if (null != normalList && normalList.size() > 0) {
                    for (int i = 0; i < normalList.size(); i++) {
                        NormalBean item = normalList.get(i);
                        String otpkey = item.getOTPKEY();
                        // Open means the account has an OTP key, so a null or empty OTPKEY gives
                        // false and anything else gives true.
                        if (Strings.isNullOrEmpty(otpkey)) {
                            item.setOpen(false);
                        } else {
                            item.setOpen(true);
                        }
                    }
                    // The flags are set before saveAll, so they are written with the rows.
                    DataSupport.saveAll(normalList);
                }
                if (null != abNormalList && abNormalList.size() > 0) {
                    DataSupport.saveAll(abNormalList);
                }
                // The result is emitted even when both lists were null or empty and nothing was
                // saved.
                emitter.onNext(rspGetAccount);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RspGetAccount>() {
                    @Override
                    public void accept(RspGetAccount result) throws Throwable {
                        // showSuccess receives the parsed object rather than opValue, and only
                        // after the saves above have finished.
                        mFragment.showSuccess(result, msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A failure above, such as a payload that does not parse, is shown here instead of
                        // reaching RxJava's global handler, which would end the app.
                        mFragment.showError("数据解析失败");
                    }
                });
    }
}
