/*
 * Base screen for the app's activities. onCreate drops saved fragment state, inflates the layout
 * from getContentID, registers with ActivityManager, binds views with ButterKnife, applies the
 * immersion status bar, then calls initView and initData in that order. Touch dispatch hides the
 * soft keyboard when a press lands outside the focused EditText, and swallows a press that follows
 * the previous one within 300 ms. One shared KProgressHUD is created lazily, reused and released
 * in onDestroy, while other helpers show toasts, switch screens, set up WebViews and wrap HTML for
 * display.
 */
package com.prilero.legend.view.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.base.Strings;
import com.gyf.immersionbar.ImmersionBar;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.AbNormalBean;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.utils.common.MyToast;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.activity.MainActivity;
import com.prilero.legend.view.other.manager.ActivityManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Activity公共类
 */

public abstract class BaseActivity extends FragmentActivity {


  public Context mContext;
  private Unbinder mUnbinder;
  /**
   * Single loading HUD reused by getLoadingView; it is created on first use and dropped in
   * onDestroy.
   */
  private KProgressHUD progressHUD;
  private long lastClickTime;
  /**
   * Bundle key for saved fragment state; removing it stops fragments from being recreated on
   * restore.
   */
  private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
  private InputMethodManager mInputMethodManager;

  {
    // Starting from construction time means a press within 300 ms of the activity being created
    // counts as a fast double click.
    lastClickTime = System.currentTimeMillis();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Saved fragment state is removed before super.onCreate, since that call is where fragments
    // would be restored; removing it afterwards would have no effect.
    if (savedInstanceState != null) {
      if (clearFragmentsTag()) {
        savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);
      }
    }
    super.onCreate(savedInstanceState);
    setContentView(getContentID());
    ActivityManager.getInstance().addActivity(this);
    mUnbinder = ButterKnife.bind(this);
    //默认着色状态栏
    if (isImmersionBarEnabled()) {
      initImmersionBar();
    }
    mContext = this;

    initView(savedInstanceState);
    initData();
  }

  //沉浸式
  private void setDecorView() {
    if (Build.VERSION.SDK_INT >= 24) {
      try {
        Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
        field.setAccessible(true);
        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
      } catch (Exception e) {

      }
    }
  }

  protected void setEnterAnim() {
    overridePendingTransition(R.anim.in_from_right, R.anim.in_from_right_abit);
  }

  protected void setOutAnim() {
    overridePendingTransition(R.anim.out_to_right_abit, R.anim.out_to_right);
  }

  /**
   * 获取编辑框的值
   *
   * @param et 编辑文本框
   * @return 编辑框的值
   */
  public String getEditText(EditText et) {

    String content = et.getText().toString();
    // Empty text is returned as is; anything else loses its leading and trailing whitespace, so an
    // all-space entry becomes empty.
    if (Strings.isNullOrEmpty(content)) {
      return content;
    }
    return content.trim();
  }


  /**
   * 获取token
   *
   * @return token
   */
  public String getToken() {
    String userToken = "";

    return userToken;
  }

  /**
   * 提示信息
   *
   * @param msg 提示内容
   */
  public void showToast(String msg) {
    if (!Strings.isNullOrEmpty(msg.trim())) {
      MyToast.showShort(mContext, msg);
    }
  }

  /**
   * 提示信息
   *
   * @param msgId 提示内容的id
   */
  public void showToast(int msgId) {
    String msg = getString(msgId);
    if (!Strings.isNullOrEmpty(msg.trim())) {
      MyToast.showShort(mContext, msg);
    }
  }

  /**
   * 提示信息
   */
  public void showFormatToast(int formatMsg, String msg) {
    // The string argument fills the resource's format placeholder, so a format of 'Saved %s' with
    // 'abc' shows 'Saved abc'; a blank argument shows nothing.
    if (!Strings.isNullOrEmpty(msg.trim())) {
      String tipMsg = getString(formatMsg);
      String message = String.format(tipMsg, msg);
      MyToast.showShort(mContext, message);
    }
  }


  /**
   * 提示信息
   *
   * @param msg 提示内容的id
   */
  public void showFormatToast(int formatMsg, int msg) {
    // Unlike the string overload, this one has no blank check and shows the formatted text
    // whatever it contains.
    String tipMsg = getString(formatMsg);
    String msgStr = getString(msg);
    String message = String.format(tipMsg, msgStr);
    MyToast.showShort(mContext, message);
  }

  /**
   * 重新登录 token过期或会话超时，跳转到登录界面
   */
  public void reLoginAccount(String msg) {
    // A blank message falls back to the standard relogin reminder.
    if (Strings.isNullOrEmpty(msg.trim())) {
      showToast(R.string.token_invalid_and_remind_relogin);
    } else {
      showToast(msg);
    }

    // Local user, normal and abnormal account records are all deleted, so the next login starts
    // with no cached accounts.
    DataSupport.deleteAll(UserInfoModel.class);
    DataSupport.deleteAll(NormalBean.class);
    DataSupport.deleteAll(AbNormalBean.class);
    // The login screen is launched first, then every activity registered with ActivityManager is
    // asked to finish.
    Intent intent = new Intent(mContext, LoginActivity.class);
    startActivity(intent);
    ActivityManager.getInstance().finishAllActivity();
  }

  /**
   * 显示加载动画
   *
   * @param message 加载动画携带的信息
   * @return KProgressHUD
   */
  public KProgressHUD getLoadingView(String message) {

    // The first call creates and shows the HUD, and later calls only update its label and show it
    // again, so callers can keep the returned instance and dismiss it later.
    if (progressHUD == null) {
      progressHUD = KProgressHUD.create(mContext)
        .setLabel(message.trim())
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setCancellable(true)
        .show();
    } else {
      progressHUD.setLabel(message.trim());
      progressHUD.show();
    }
    return progressHUD;
  }

  /**
   * 复用消除加载View
   */
  public void dismissLoadingView() {

    if (progressHUD != null && progressHUD.isShowing()) {
      progressHUD.dismiss();
    }
  }

  /**
   * 复用消除加载View
   */
  public void dismissLoadingView(KProgressHUD progressHUD) {
    // The parameter shadows the field, so this dismisses only the HUD passed in, which need not be
    // the shared one.
    if (progressHUD != null && progressHUD.isShowing()) {
      progressHUD.dismiss();
    }
  }

  protected void startToActivity(int currentPageCode, Class<?> cls) {
    Intent intent = new Intent(this, cls);
    intent.putExtra(Constants.CURRENT_PAGE, currentPageCode);
    startActivity(intent);
  }

  protected void startActivity(Class<?> clazz, boolean isFinish) {
    startActivity(new Intent(this, clazz));
    if (isFinish) {
      finish();
    }
  }

  protected void gotoNextPage(Fragment newFragment) {
    // Replaces whatever fragment sits in fl_content, so the subclass layout must contain that
    // container; the replaced fragment is not added to the back stack.
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.fl_content, newFragment)
      .commit();
  }

  protected void jumpToMainActivity(int position) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("update_main_ui", position);
    // CLEAR_TASK together with NEW_TASK empties the task so MainActivity becomes its only
    // activity, and the position travels in the update_main_ui extra.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
      Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    setEnterAnim();
  }

  protected abstract int getContentID();

  protected abstract void initView(@Nullable Bundle savedInstanceState);

  protected abstract void initData();


  @Override
  protected void onResume() {
    super.onResume();
  }


  /**
   * 初始化沉浸式
   * Init immersion bar.
   */
  protected void initImmersionBar() {
    //设置共同沉浸式样式
    ImmersionBar.with(this).init();
  }

  /**
   * 是否可以使用沉浸式
   * Is immersion bar enabled boolean.
   *
   * @return the boolean
   */
  //@描述：如果某一特殊吐页不需要这个标题栏实现，需要在子类定义这个方法，覆盖即可

  protected boolean isImmersionBarEnabled() {
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // The key is removed after super has written it, so no fragment state is saved; together
      // with the check in onCreate, this keeps the system from recreating fragments.
      if (clearFragmentsTag()) {
        outState.remove(BUNDLE_FRAGMENTS_KEY);
      }
    }
  }

  /**
   * Subclasses return false to let fragments be saved and restored normally.
   */
  protected boolean clearFragmentsTag() {
    return true;
  }

  //触摸事件监听
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      // This runs before the double-click check, so the keyboard is hidden even for a press that
      // is then swallowed.
      if (isShouldHideKeyboard(v, ev)) {
        hideKeyboard(v.getWindowToken());
      }

      //如果两次点击时间少于300ms，就不会走列表item的点击事件
      if (isFastDoubleClick()) {
        // Returning true consumes the press before any view in the window sees it, so a list item
        // is not clicked.
        return true;
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 根据EditText所在坐标和用户点击的坐标相对比来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
   */
  private boolean isShouldHideKeyboard(View v, MotionEvent event) {
    if (v != null && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0],
        top = l[1],
        bottom = top + v.getHeight(),
        right = left + v.getWidth();
      // True when the press falls outside the field's rectangle; the tests are strict, so edges
      // count as outside. For a field at left 10, top 100, 200 wide and 50 high, a press at (50,
      // 120) gives false and one at (50, 200) gives true.
      return !(event.getX() > left) || !(event.getX() < right)
        || !(event.getY() > top) || !(event.getY() < bottom);
    }
    return false;
  }

  /**
   * 获取InputMethodManager，隐藏软键盘
   */
  private void hideKeyboard(IBinder token) {
    if (token != null) {
      InputMethodManager im = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * 是否是快速点击
   *
   * @return boolean
   */
  public boolean isFastDoubleClick() {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    lastClickTime = time;
    // lastClickTime is updated on every call, even for a press judged fast. Presses at 1000, 1250
    // and 1600 ms leave gaps of 250 and 350, so the second is fast and the third is not.
    return timeD <= 300;
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The HUD is kept over a stop, so that the request that showed it can still dismiss it, and
    // its window is released here with the activity's.
    if (progressHUD != null) {
      progressHUD.dismiss();
      progressHUD = null;
    }
    mUnbinder.unbind();
  }

  @Override
  public void finish() {
    super.finish();

  }

  /**
   * webView通用设置
   */

  protected void commonWebSetting(WebView mWebView) {
    if (mWebView != null) {
      mWebView.getSettings().setDefaultTextEncodingName("utf-8");
      mWebView.getSettings().setSupportMultipleWindows(true);
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

      //禁止视频自动播放
      if (Build.VERSION.SDK_INT >= 17) {
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
      }
      mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      mWebView.getSettings().setAllowFileAccess(true);
      mWebView.getSettings().setLoadWithOverviewMode(true);
      mWebView.getSettings().setUseWideViewPort(true);
      mWebView.setWebChromeClient(new WebChromeClient());
      mWebView.setWebViewClient(new WebViewClient() {
        // Every link is loaded in this same WebView instead of being handed to another app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          view.loadUrl(url);
          return true;
        }
      });
    }
  }

  /**
   * css定制适配数据
   *
   * @param bodyHTML 原始html内容
   * @param coverUrl 视频占位图
   * @return data
   */
  protected String adaptationHtmlData(String bodyHTML, String coverUrl) {
    Logger.e("data", "原始bodyHTML+++" + bodyHTML);
    String data;
    if (!Strings.isNullOrEmpty(coverUrl)) {
      // Splitting on '<video' leaves the text before the first tag at index 0. For 'a<video
      // src=x>b' with cover 'c.jpg', the pieces 'a' and ' src=x>b' are rebuilt as 'a <video
      // poster= c.jpg  src=x>b', so every video gets the same cover.
      List<String> list = Arrays.asList(bodyHTML.split("<video"));
      StringBuilder webUrl = new StringBuilder();
      for (int i = 0; i < list.size(); i++) {
        if (i > 0) {  //当第二个<Video的时候，才需要加上占位图
          webUrl.append(" <video ");
          if (!Strings.isNullOrEmpty(coverUrl)) {
            webUrl.append(" poster= ").append(coverUrl).append(" ");
          }
        }
        webUrl.append(list.get(i));
      }
      data = webUrl.toString();
    } else {
      data = bodyHTML;
    }
    Logger.e("data", "视频替换占位符的bodyHTML+++" + data);

    // The viewport and styles scale images and videos to the screen width and fix paragraph text
    // at 16px, and the body gets no margin or padding.
    String head =
      "<head>" +
        "<meta name='viewport' content='width=device-width,initial-scale=1.0'>" +
        "<style>" +
        "img{max-width: 100%; width:100%; height: auto;}" +
        "video{max-width: 100%; width:100%; height: auto;}" +
        "p{font-size:16px !important;}" +
        "</style>" +
        "</head>";
    String htmlUrl =
      "<html>" + head + "<body style='margin: 0; padding: 0'>" + data + "</body></html>";
    Logger.e("data", "最终的链接+++" + htmlUrl);
    return htmlUrl;
  }

  /**
   * 发送微信分享 图片多图时只取第一张
   */
  protected void setWechatShare(int imgTag, String id, String[] imgBgUrls, int type) {
    String imgBgUrl = "";
    // Only the first image URL is shared; a null or empty array passes an empty string to the
    // other overload.
    if (imgBgUrls != null && imgBgUrls.length > 0) {
      imgBgUrl = imgBgUrls[0];
    }
    setWechatShare(imgTag, id, imgBgUrl, type);
  }

  protected void setWechatShare(int imgTag, String id, String imgBgUrl, int shareScene) {
  }

  public void goToRongLian() {

  }


  //收起键盘
  public void hideSoftKeyBoard() {
    // 得到InputMethodManager的实例
    View localView = getCurrentFocus();
    if (this.mInputMethodManager == null) {
      // The manager is looked up once and cached in the field.
      this.mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    // Nothing happens when no view holds focus, since the window token comes from the focused
    // view.
    if ((localView != null) && (this.mInputMethodManager != null)) {
      this.mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }
}
