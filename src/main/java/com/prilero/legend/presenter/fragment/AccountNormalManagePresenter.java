/*
 * Backs the account management screen with two server calls: changing OTP settings for accounts
 * and reloading the bound account list. Both go through postRequest with a method name from
 * ApiUrl, and both forward responses, errors and re-login signals to the fragment. A reload with a
 * non-empty reply clears both local LitePal account tables. It then parses the server's normal and
 * abnormal lists and saves them on an IO thread, and returns the parsed result to the fragment on
 * the main thread. The OTP change passes the server's opValue to the fragment without parsing it.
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
import com.prilero.legend.view.fragment.AccountNormalManageFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AccountNormalManagePresenter extends BasePresnter {

    private final AccountNormalManageFragment mFragment;

    public AccountNormalManagePresenter(AccountNormalManageFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * changeAccountsStr is sent unchanged under ChangeAccounts together with the current token,
     * and the reply's opValue goes to showSuccess without parsing.
     */
    public void changeOTP(String changeAccountsStr) {
        mFragment.showLoading("加载中，请稍候...");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Token", getToken());
        paramsMap.put("ChangeAccounts", changeAccountsStr);
        postRequest(paramsMap, ApiUrl.ChangeOTP)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mFragment.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        mFragment.showSuccess(opValue, msg);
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

    public void getAccountList() {
        mFragment.showLoading("刷新数据中，请稍候...");
        // No parameter map is passed here, unlike changeOTP, which sets Token itself.
        postRequest(null, ApiUrl.GetAccount)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mFragment.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        if (!Strings.isNullOrEmpty(opValue)) {
                            // Both tables are emptied on the callback's thread before parsing is
                            // scheduled, so handleAccountInfo finds no stored rows and saves the
                            // server lists. When opValue is null or empty, the tables and the view
                            // are left as they are.
                            DataSupport.deleteAll(NormalBean.class);
                            DataSupport.deleteAll(AbNormalBean.class);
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
     * Parses opValue into RspGetAccount, marks each normal account open or closed, and saves each
     * list only when its table has no rows. The parsed object is emitted whether or not anything
     * was saved. Any exception thrown in this block reaches the error consumer below.
     */
    private void handleAccountInfo(String opValue, String msg) {
        Observable.create(new ObservableOnSubscribe<RspGetAccount>() {
            @Override
            public void subscribe(ObservableEmitter<RspGetAccount> emitter) throws Throwable {
                RspGetAccount rspGetAccount = GsonUtil.GsonToBean(opValue, RspGetAccount.class);
                List<NormalBean> normalList = rspGetAccount.getNormal();
                List<AbNormalBean> abNormalList = rspGetAccount.getAbNormal();
                List<NormalBean> dbNormalList = DataSupport.findAll(NormalBean.class);
                List<AbNormalBean> dbAbNormalList = DataSupport.findAll(AbNormalBean.class);
                // A null or empty table allows the save; if rows are already present, the server's
                // list for that table is not stored.
                if (null == dbNormalList || dbNormalList.size() <= 0) {
                    if (null != normalList && normalList.size() > 0) {
                        for (int i = 0; i < normalList.size(); i++) {
                            NormalBean item = normalList.get(i);
                            String otpkey = item.getOTPKEY();
                            // An account counts as open when it has an OTP key, so a null or empty
                            // OTPKEY gives false and any other value gives true.
                            if (Strings.isNullOrEmpty(otpkey)) {
                                item.setOpen(false);
                            } else {
                                item.setOpen(true);
                            }
                        }
                        // setOpen runs before saveAll, so the flag is stored with each row.
                        DataSupport.saveAll(normalList);
                    }
                }
                if (null == dbAbNormalList || dbAbNormalList.size() <= 0) {
                    if (null != abNormalList && abNormalList.size() > 0) {
                        DataSupport.saveAll(abNormalList);
                    }
                }
                emitter.onNext(rspGetAccount);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RspGetAccount>() {
                    @Override
                    public void accept(RspGetAccount result) throws Throwable {
                        // The fragment gets the full parsed response, including any list that was
                        // not saved.
                        mFragment.showRefreshDataSuccess(result, msg);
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
