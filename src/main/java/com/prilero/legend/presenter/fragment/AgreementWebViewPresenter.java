/*
 * Fetches an agreement text with a plain OkGo GET to the given URL instead of the postRequest
 * path, and forwards the response or the error to the fragment. The request is tagged with this
 * presenter so it can be cancelled by tag.
 */
package com.prilero.legend.presenter.fragment;

import com.prilero.legend.model.callback.WebViewStringCallBack;
import com.prilero.legend.view.base.BasePresnter;
import com.prilero.legend.view.fragment.AgreementWebViewFragment;
import com.lzy.okgo.OkGo;

public class AgreementWebViewPresenter extends BasePresnter {

    private final AgreementWebViewFragment mFragment;

    public AgreementWebViewPresenter(AgreementWebViewFragment mFragment) {
        this.mFragment = mFragment;
    }

    public void getWebView(String mUrl) {
        OkGo.<String>get(mUrl)
                .tag(this)
                .execute(new WebViewStringCallBack() {
                    @Override
                    public void onResponse(String msg) {
                        mFragment.onResponse(msg);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }

                });
    }

}
