/*
 * Loads one page of account transaction records for the fragment. getList adds the page size and
 * token to the caller's map, posts it as GetAcctList, and turns the DataList array in the reply
 * into beans. Empty results show an empty screen on the first page and a no-more-data state on
 * later pages.
 */
package com.prilero.legend.presenter.fragment;

import com.google.common.base.Strings;
import com.prilero.legend.model.bean.RspGetAcctList;
import com.prilero.legend.model.callback.MyStringCallBack;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.url.ApiUrl;
import com.prilero.legend.utils.common.GsonUtil;
import com.prilero.legend.view.base.BasePresnter;
import com.prilero.legend.view.fragment.AccountLiushuiFragment;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLiushuiPresenter extends BasePresnter {

    private final AccountLiushuiFragment mFragment;

    public AccountLiushuiPresenter(AccountLiushuiFragment mFragment) {
        this.mFragment = mFragment;
    }

    public void getList(Map<String, Object> paramsMap) {
        // The map must hold the page number under Constants.CurrentPage as an Integer. A missing
        // value fails on unboxing, and a value of another type fails the cast.
        int currentPage = (int) paramsMap.get(Constants.CurrentPage);
        // The loading message appears only for a first-page load; later pages load without it.
        if (currentPage == Constants.FIRST_PAGE) {
            mFragment.showLoading("刷新数据中，请稍候...");
        }
        // The page size is fixed, replacing any value the caller put in.
        paramsMap.put("PageSize", Constants.PAGE_SIZE);
        // The caller's map is changed in place, so a map reused across pages already carries these
        // keys.
        paramsMap.put("Token", getToken());
        postRequest(paramsMap, ApiUrl.GetAcctList)
                .tag(this)
                .execute(new MyStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mFragment.onResponse(msg);
                    }

                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        if (!Strings.isNullOrEmpty(opValue)) {
                            try {
                                JSONObject jsonObject = new JSONObject(opValue);
                                // getString throws when DataList is absent, which lands in the
                                // catch and shows an error with an empty message.
                                String opInfo = jsonObject.getString("DataList");
                                if (isEmptyData(opInfo)) {
                                    // currentPage was read before the request went out, so this
                                    // branch uses the page that was asked for.
                                    if (currentPage == Constants.FIRST_PAGE) {
                                        mFragment.showEmpty();
                                    } else {
                                        mFragment.showNoMoreData();
                                    }
                                } else {
                                    List<RspGetAcctList> list = GsonUtil.jsonToList(opInfo, RspGetAcctList.class);
                                    mFragment.showSuccess(list, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mFragment.showError("");
                            }
                        } else {
                            // A null or empty opValue shows the empty state, whichever page was
                            // requested.
                            mFragment.showEmpty();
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

}
