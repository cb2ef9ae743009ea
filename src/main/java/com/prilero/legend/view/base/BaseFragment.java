/*
 * Base class for fragments hosted by a BaseActivity. It inflates the subclass's layout, binds it
 * with ButterKnife, and 150 ms after the view is created calls initView and then initData. It also
 * gives subclasses a single reusable loading HUD, toast helpers that skip blank text, and
 * navigation helpers that either replace fragments or show and hide them in R.id.fl_content.
 * Further helpers cover WebView setup, HTML wrapping and a re-login that clears stored user data.
 * mActivity is set in onAttach and contentView in onCreateView; both must be set before the
 * helpers that use them run. progressHUD and the ButterKnife binding are released in
 * onDestroyView.
 */
package com.prilero.legend.view.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.common.base.Strings;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.SupportRequestBarManagerFragment;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.AbNormalBean;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.utils.common.MyToast;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.other.listener.OnFragmentReloadListener;
import com.prilero.legend.view.other.manager.ActivityManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * BaseFragment基类
 */
public abstract class BaseFragment extends SimpleImmersionFragment {
    /**
     * Layout params that fill the parent in both width and height, exposed to subclasses as a
     * public final field.
     */
    public final RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Host activity, set in onAttach by casting the context; attaching to a host that is not a
     * BaseActivity throws ClassCastException there.
     */
    public BaseActivity mActivity;
    /**
     * Only stored by the setter; subclasses read it through this protected field.
     */
    protected OnFragmentReloadListener mReloadListener;
    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private View contentView;//得到fragment的根视图

    public void setOnFragmentReloadListener(OnFragmentReloadListener listener) {
        mReloadListener = listener;
    }

    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    //得到当前Activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every helper below that calls mActivity depends on this cast having run first.
        mActivity = (BaseActivity) context;
    }

    /**
     * fragment创建视图
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before the view is returned, so bound fields are set by the time
        // onViewCreated and the delayed init run.
        mUnbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * 此方法是在onCreatView()方法执行之后才调用的。
     * 也就是说，不这种方式下，onCreatView()方法是一定执行在onViewCreated()方法之前。
     * @param view：视图
     * @param savedInstanceState：bundle信息，有传递过来的参数
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler takes the looper of the calling thread, which is the main thread in this
        // callback, so initView and initData run there 150 ms after this method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // contentView is the same view that onCreateView returned, so it equals the view
                // parameter here.
                initView(contentView, savedInstanceState);
                initData();
            }
        }, 150);
    }

    @Override
    public void initImmersionBar() {
        // Hook from SimpleImmersionFragment; applies ImmersionBar's default status-bar setup to
        // this fragment.
        ImmersionBar.with(this).init();
    }

    /**
     * 获取布局 ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 数据初始化 ，此时视图已经创建，可以初始化视图附属的数据
     */
    protected abstract void initData();

    /**
     * 初始化一些View等控件
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void initView(final View view, Bundle savedInstanceState);

    /**
     * 泛型findViewById
     */
    public <T> T findView(int resId) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, and a call before onCreateView hits a null contentView.
        return (T) contentView.findViewById(resId);
    }

    public String getEditText(EditText editText) {
        // Trims the text, so a field holding only spaces yields an empty string.
        return editText.getText().toString().trim();
    }

    /**
     * 结束当前Activity
     */
    protected void finishCurrentPage(){
        // Ends the whole host activity, not just this fragment.
        mActivity.finish();
    }

    /**
     * 回退
     */
    protected void popBackStack(FragmentManager fm){
        // With no manager there is nothing to pop, so the host activity is closed.
        if (fm == null){
            finishCurrentPage();
        }else {
            List<Fragment> allFragments = FragmentUtils.getFragments(fm);
            //由于每一个有布局生命周期的fragment会多出SupportLifecycle蛋疼Fragment
            //所以退回时候需要把Fragment对象删除
            Iterator<Fragment> iterator = allFragments.iterator();
            while (iterator.hasNext()) {
                Fragment next = iterator.next();
                // Helper fragments from ImmersionBar and Glide are removed so that only page
                // fragments are counted. For example, one page plus one Glide helper leaves a size
                // of 1, so the activity finishes instead of popping.
                if (next instanceof SupportRequestBarManagerFragment || next instanceof com.bumptech.glide.manager.SupportRequestManagerFragment) {
                    iterator.remove();
                }
            }
            // The choice is made 30 ms later, using the list filtered at call time.
            new Handler().postDelayed(() -> {
                // A count of 0 or 1 means there is no earlier page, so the activity finishes;
                // otherwise the top back-stack entry of fm is popped.
                if (allFragments.size() <=1 ){
                    finishCurrentPage();
                }else {
                    fm.popBackStack();
                }

            }, 30);
        }
    }

    /**
     * One HUD per fragment. getLoadingView creates it lazily, both dismiss paths and onDestroyView
     * share it, and onDestroyView clears it.
     */
    private KProgressHUD progressHUD;

    /**
     * 显示加载框
     * @param msg
     * @return
     */
    public KProgressHUD getLoadingView(String msg) {
        // The first call creates and shows the HUD; later calls relabel and re-show the same
        // instance. msg must not be null because it is trimmed.
        if (progressHUD == null) {
            progressHUD = KProgressHUD.create(mActivity).setLabel(msg.trim())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .show();
            // The first call returns the HUD that show() has already displayed.
            return progressHUD;
        } else {
            progressHUD.setLabel(msg.trim());
            return progressHUD.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingView() {
        // Does nothing if the HUD was never created or is already hidden.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    /**
     * 关闭加载框
     * @param loadingView
     */
    public void dismissLoadingView(KProgressHUD loadingView) {
        // For callers that hold a HUD themselves, such as the one returned by getLoadingView; null
        // is ignored.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 重新登录
     */
    public void reLoginAccount(String tip) {
        // A null or empty tip falls back to the default token-invalid message.
        if (Strings.isNullOrEmpty(tip)) {
            showToast(R.string.token_invalid_and_remind_relogin);
        } else {
            showToast(tip);
        }
        // Clears the three LitePal tables. After this, BasePresnter.getToken finds no
        // UserInfoModel row and sends an empty Authorization header.
        DataSupport.deleteAll(UserInfoModel.class);
        DataSupport.deleteAll(NormalBean.class);
        DataSupport.deleteAll(AbNormalBean.class);
        // LoginActivity is started while this fragment's context is still attached, and only then
        // does ActivityManager finish the tracked activities.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
        ActivityManager.getInstance().finishAllActivity();
    }

    public void showToast(String s) {
        // A null s throws on trim; blank strings show no toast.
        if (!Strings.isNullOrEmpty(s.trim())) {
            MyToast.showShort(getContext(), s);
        }
    }

    public void showToast(int resId) {
        // Resolves the string resource first, and only shows a toast when it is not blank.
        String s = getString(resId);
        if (!Strings.isNullOrEmpty(s.trim())) {
            MyToast.showShort(getContext(), s);
        }
    }

    public void showFormatToast(int resId, String value) {
        // Only value is checked for blank. If the resource were "%s is required" and value were
        // "Name", the toast would read "Name is required".
        if (!Strings.isNullOrEmpty(value.trim())) {
            String s = getString(resId);
            String s1 = String.format(s, value);
            MyToast.showShort(getContext(), s1);
        }
    }

    public void showFormatToast(int resId, int value) {
        String s = getString(resId);
        // Here value is a string resource id too, resolved before it is inserted into the format.
        String string = getString(value);
        String s1 = String.format(s, string);
        MyToast.showShort(getContext(), s1);
    }

    public void showNotEmptyToast(String input) {
        // The input text is the argument to the input_not_empty format string.
        if (!Strings.isNullOrEmpty(input.trim())) {
            String s = getString(R.string.input_not_empty);
            String s1 = String.format(s, input);
            MyToast.showShort(getContext(), s1);
        }
    }

    public void showLongToast(String s) {
        if (!Strings.isNullOrEmpty(s.trim())) {
            // Same blank check as showToast, but with the long display duration.
            MyToast.showLong(getContext(), s);
        }
    }

    public void goToRongLian() {
    }


    /**
     * switchFragment
     *
     * @param targetFragment
     */
    protected void switchFragment(Fragment targetFragment, int resourcesId) {
        // Uses the manager this fragment belongs to. replace removes whatever is in the container,
        // and no back-stack entry is added, so Back cannot return to the removed fragment.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(resourcesId, targetFragment).commit();
    }

    /**
     * 替换主Activity跳转下一个Fragment
     *
     * @param targetFragment
     */
    public void replaceNextFragment(Fragment targetFragment, boolean addBack) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class name; the show/hide helpers look targets up by that same tag.
        transaction.replace(R.id.fl_content, targetFragment, targetFragment.getClass().getName());
        //是否添加到返回栈
        if (addBack) {
            // An unnamed back-stack entry, so Back undoes this replace.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 替换主Activity跳转下一个Fragment
     *
     * @param targetFragment
     */
    public void replaceNextFragment(int fragmentContentId, Fragment targetFragment, boolean addBack) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same as the overload above, but into a container the caller chooses.
        transaction.replace(fragmentContentId, targetFragment, targetFragment.getClass().getName());
        //是否添加到返回栈
        if (addBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 替换主Activity跳转下一个Fragment
     *
     * @param currentFragment
     * @param targetFragment
     */
    public void goRootActivityToNextFragment(Fragment currentFragment, Fragment targetFragment, boolean addBack) {
        // Works on the activity's manager, whatever manager this fragment is in. If a fragment of
        // the target's class is already added, it is shown and the passed targetFragment is
        // discarded; otherwise the target is added to fl_content. Either way currentFragment is
        // hidden.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment mTagFragment = getActivity().getSupportFragmentManager().findFragmentByTag(targetFragment.getClass().getName());
        if (mTagFragment != null && mTagFragment.isAdded()) {
            transaction.show(mTagFragment).hide(currentFragment);
        } else {
            transaction.add(R.id.fl_content, targetFragment, targetFragment.getClass().getName()).hide(currentFragment);
        }
        //是否添加到返回栈
        if (addBack) {
            // The back-stack entry is named after the current fragment's class, so popping it
            // reverses the show/hide pair.
            transaction.addToBackStack(currentFragment.getClass().getName());
        }
        transaction.commit();
    }

    public void getParentToNextFragment(Fragment currentFragment, Fragment targetFragment, boolean addBack) {
        // Without a parent fragment nothing happens.
        if (getParentFragment() != null) {
            Fragment parentFragment = getParentFragment();
            // The parent's own manager, which holds the parent itself; the parent is hidden rather
            // than currentFragment, while the back-stack entry is still named after
            // currentFragment.
            FragmentManager fragmentManager = getParentFragment().getFragmentManager();

            Logger.e("data", "getParentFragment------>" + getParentFragment());
            Logger.e("data", "fragmentManager------>" + fragmentManager.toString());

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String targetFragmentTag = targetFragment.getClass().getName();
            Fragment mTagFragment = fragmentManager.findFragmentByTag(targetFragmentTag);

            Logger.e("data", "mTagFragment------>" + mTagFragment);

            if (mTagFragment != null && mTagFragment.isAdded()) {
                transaction.show(mTagFragment).hide(parentFragment);
            } else {
                transaction.add(R.id.fl_content, targetFragment, targetFragmentTag).hide(parentFragment);
            }
            //是否添加到返回栈
            if (addBack) {
                transaction.addToBackStack(currentFragment.getClass().getName());
            }
            transaction.commit();
        }
    }


    /**
     * @param currentFragment 当前Fragment
     * @param targetFragment  目标Fragment
     * @param addBack         是否添加到fragment返回栈
     */
    public void goToNextFragment(Fragment currentFragment, Fragment targetFragment, boolean addBack) {
        // Transaction on the manager this fragment belongs to.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        changeFragment(transaction, currentFragment, targetFragment, addBack);
    }

    /**
     * @param currentFragment 当前Fragment
     * @param targetFragment  目标Fragment
     * @param addBack         是否添加到fragment返回栈
     */
    public void goToNextChildrenTransFragment(Fragment currentFragment, Fragment targetFragment, boolean addBack) {
        // Transaction on this fragment's child manager, so the target is added inside this
        // fragment rather than beside it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        changeFragment(transaction, currentFragment, targetFragment, addBack);
    }

    private void changeFragment(FragmentTransaction transaction, Fragment currentFragment, Fragment targetFragment, boolean addBack) {
        // Animation is always on through this overload.
        changeFragment(transaction, currentFragment, targetFragment, addBack, true);
    }

    /**
     * show/hide keeps the hidden fragment's view and state alive, unlike replace. Animation is on
     * by default. The target is looked up in currentFragment's manager, which the transaction
     * belongs to, since it hides currentFragment.
     */
    private void changeFragment(FragmentTransaction transaction, Fragment currentFragment, Fragment targetFragment, boolean addBack, boolean needAnimation) {
        String backStackName = currentFragment.getClass().getName();
        String targetFragmentTag = targetFragment.getClass().getName();
        Fragment mTagFragment = currentFragment.getFragmentManager().findFragmentByTag(targetFragmentTag);

        if (needAnimation) {
            //设置转场动画
            transaction.setCustomAnimations(R.anim.tran_in_next, R.anim.tran_out_next, R.anim.tran_in_pre, R.anim.tran_out_pre);
        }
        if (mTagFragment != null && mTagFragment.isAdded()) {
            transaction.show(mTagFragment).hide(currentFragment);
        } else {
            // The container is always fl_content, whichever manager owns the transaction.
            transaction.add(R.id.fl_content, targetFragment, targetFragment.getClass().getName()).hide(currentFragment);
        }
        //是否添加到返回栈
        if (addBack) {
            transaction.addToBackStack(backStackName);
        }
        // commit is asynchronous; the fragment manager throws IllegalStateException if it runs
        // after the host has saved its state.
        transaction.commit();
    }

    /**
     * A null WebView is ignored.
     */
    protected void commonWebSetting(WebView webView) {
        if (webView != null) {
            //编码，保证webview能够正确显示什么文字
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setSupportMultipleWindows(true);//多窗口
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Media playback needs a user gesture; this setting exists from API 17.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);//视频播放
            }
            //js的window.open起作用
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // File access is turned off; the two file-URL access settings below exist from API 16.
            webView.getSettings().setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            //调整页面以适应webview
            webView.getSettings().setLoadWithOverviewMode(true);
            // Together with overview mode, a wide viewport makes pages zoom out to fit the screen
            // width.
            webView.getSettings().setUseWideViewPort(true);
            //设置WebChromeClient类
            webView.setWebChromeClient(new WebChromeClient());
            //设置WebViewClient类，在当前webview中加载链接
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link opens in this same WebView; returning true tells WebView the app
                    // has handled the navigation.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    /**
     * webView默认状态宽度超出屏幕，所以找到的解决办法是，添加meta设置初始页面缩放大小和视图宽度
     *
     * @param bodyHTML 展示的html资源
     * @return
     */
    protected String adaptationHtmlData(String bodyHTML) {
        Logger.e("data", "原始bodyHTML+++" + bodyHTML);

        // The viewport meta tag and CSS keep images and videos at container width and force 16px
        // paragraphs.
        String head = "<head>" +
                "<meta name='viewport' content='width=device-width,initial-scale=1.0'>" +
                "<style>img{max-width: 100%; width:100%; height: auto;}video{max-width: 100%; width:100%; height: auto;}p{font-size:16px !important;}</style>" +
                "</head>";
        // bodyHTML is inserted as given, without escaping. For example, "<p>Hi</p>" becomes
        // "<html><head>…</head><body style='margin: 0; padding: 10px'><p>Hi</p></body></html>",
        // and a null body becomes the text "null".
        String htmlUrl = "<html>" + head + "<body style='margin: 0; padding: 10px'>" + bodyHTML + "</body></html>";

        Logger.e("data", "最终的链接+++" + htmlUrl);
        return htmlUrl;
    }

    protected void startToActivity(int startPage, Class<?> targetClass) {
        // Starts the activity without finishing the current one.
        startToActivity(startPage, targetClass, false);
    }

    protected void startToActivity(int startPage, Class<?> targetClass, boolean needFinish) {
        Intent intent = new Intent(getActivity(), targetClass);
        // The target reads the starting page from the Constants.CURRENT_PAGE extra.
        intent.putExtra(Constants.CURRENT_PAGE, startPage);
        startActivity(intent);
        if (needFinish) {
            // The host activity is finished only after the new activity has been started.
            finishCurrentPage();
        }
    }

    protected void copy(String data) {
        // A plain-text clip with a null label, which replaces the clipboard's current primary
        // clip.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText(null, data);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The HUD is kept over a stop, so that the request that showed it can still dismiss it, and
        // its window is released here with the view.
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
        // Clears the ButterKnife-bound view fields so they no longer point into the destroyed
        // view.
        mUnbinder.unbind();
    }
}
