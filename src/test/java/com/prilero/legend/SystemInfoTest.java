/*
 * Robolectric tests of the system-information screen, reached from the main page: how it shows the
 * user and the version, its two agreement pages, and signing out. Each test starts from
 * systemInfo(). That helper builds the main page through MainPageTest.mainPage with the test
 * member's name, ID card and mobile, then clicks the menu entry. The agreement test reads what the
 * page's WebView last loaded through Robolectric's shadow. The sign-out test checks the confirm
 * dialog, the toast and the next activity, then the local tables and the current_account
 * preference.
 */
package com.prilero.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.fragment.AgreementWebViewFragment;
import com.prilero.legend.view.fragment.SystemInfoFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

public class SystemInfoTest extends AppTest {

    static Activity systemInfo() {
        Activity main = MainPageTest.mainPage(NAME, ID_CARD, MOBILE);
        click(main, R.id.tv_system_info);
        // Waiting for a non-empty upgrade text as well means each test starts only once the screen
        // has filled its version fields, not merely once the fragment is shown.
        waitFor(() -> page(main) instanceof SystemInfoFragment && !text(main, R.id.tv_upgrade_content).isEmpty());
        return main;
    }

    @Test
    public void systemInfoShowsUserVersionAndNoUpgrade() {
        Activity main = systemInfo();
        assertEquals("系统信息", pageText(main, R.id.tv_top_title));
        assertEquals("*明", pageText(main, R.id.tv_user_name));
        assertEquals("当前版本：1.0.5", text(main, R.id.tv_current_version));
        // With no newer build on offer, the upgrade line carries the installed version and the red
        // point stays gone.
        assertEquals("v1.0.5", text(main, R.id.tv_upgrade_content));
        assertEquals(View.GONE, main.findViewById(R.id.iv_red_point).getVisibility());
        // A manual update check must leave the user on this same page.
        click(main, R.id.ll_check_update);
        assertTrue(page(main) instanceof SystemInfoFragment);
    }

    @Test
    public void agreementsShowTheirTexts() {
        Activity main = systemInfo();
        click(main, R.id.ll_yinsi_xieyi);
        // The agreement text arrives asynchronously, so the test polls the WebView's last loaded
        // data until the expected sentence appears.
        waitFor(() -> page(main) instanceof AgreementWebViewFragment && loaded(main).contains("我们仅为验证身份收集"));
        assertEquals("隐私协议", pageText(main, R.id.tv_top_title));
        // The left button goes back to the system-info page, which must be current before the
        // second entry can be clicked.
        click(main, R.id.iv_left_button);
        waitFor(() -> page(main) instanceof SystemInfoFragment);
        click(main, R.id.ll_fuwu_xieyi);
        waitFor(() -> page(main) instanceof AgreementWebViewFragment && loaded(main).contains("令牌口令每分钟更新一次"));
    }

    static String loaded(Activity main) {
        // Gives "" while the page has no WebView or nothing has been loaded yet, so waitFor
        // conditions can call contains without a null check.
        WebView webView = page(main).getView().findViewById(R.id.webView);
        return webView == null || shadowOf(webView).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void signOutClearsUserAndShowsLogin() {
        Activity main = systemInfo();
        click(main, R.id.ll_sign_out);
        // Signing out asks for confirmation first, and the sure button of the latest dialog gives
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("已退出登录", toast());
        nextActivity(LoginActivity.class);
        // After sign-out no user or NormalBean rows may remain, and the current account preference
        // must be blank.
        assertNull(DataSupport.findFirst(UserInfoModel.class));
        assertTrue(DataSupport.findAll(NormalBean.class).isEmpty());
        assertEquals("", SPUtils.getInstance().getString("current_account"));
        assertTrue(main.isFinishing());
    }
}
