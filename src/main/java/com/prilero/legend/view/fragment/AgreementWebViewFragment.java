/*
 * Shows an agreement page whose HTML the presenter fetches and the fragment renders in a WebView.
 * newInstance stores the URL and title as arguments. initData sets the title when one is given,
 * asks the presenter for the page only when the URL is non-empty, and applies the shared web
 * settings. The content comes back through onResponse, which adapts the HTML and loads it; errors
 * become toasts.
 */
package com.prilero.legend.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.presenter.fragment.AgreementWebViewPresenter;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view_interface.fragment.IAgreementWebView;
import com.lzy.okgo.OkGo;

public class AgreementWebViewFragment extends BaseFragment implements IAgreementWebView {
    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    Unbinder unbinder;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agreement_webview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        String targetUrl = getArguments().getString("mUrl");
        String mTitle = getArguments().getString("mTitle");

        // A null or empty title leaves the layout's default title text.
        if (!Strings.isNullOrEmpty(mTitle)) {
            tvTopTitle.setText(mTitle);
        }

        // Kept only as a local; nothing else in this fragment calls the presenter after the
        // request.
        AgreementWebViewPresenter presenter = new AgreementWebViewPresenter(this);

        // With no URL no request is made, so the WebView stays blank.
        if (!Strings.isNullOrEmpty(targetUrl)) {
            presenter.getWebView(targetUrl);
        }

        commonWebSetting(webView);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void onResponse(String opValue) {
        // An empty or null body is ignored, leaving whatever the WebView already shows.
        if (!Strings.isNullOrEmpty(opValue)) {
            // A null base URL makes the page load as about:blank, so relative links and resources
            // in the HTML are not resolved against any server.
            webView.loadDataWithBaseURL(null, adaptationHtmlData(opValue), "text/html", "utf-8", null);
        }
    }

    @Override
    public void showSuccess(String opValue, String msg) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消所有的数据请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_left_button)
    public void onViewClicked() {
        popBackStack(getFragmentManager());
    }

    /**
     * Both values go into the arguments that initData reads; either may be null, which skips the
     * title or the request.
     */
    public static AgreementWebViewFragment newInstance(String mUrl, String mTitle) {
        AgreementWebViewFragment fragment = new AgreementWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mUrl", mUrl);
        bundle.putString("mTitle", mTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
