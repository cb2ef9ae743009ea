/*
 * Logs in for real and checks MainActivity's pages against the accounts the local server holds for
 * each member. The pages covered are the main page's user and account display, routing to account
 * management when no OTP account applies, and starting the code and rolling it over a minute edge.
 * Switching accounts, forced logout on a rejected token and back handling are covered too. The
 * main page and the switch page share the pick through current_account in SPUtils. The helpers
 * wait on the shown page and on RecyclerView rows because data arrive from the network
 * asynchronously.
 */
package com.prilero.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.presenter.fragment.MainPagePresenter;
import com.prilero.legend.utils.otp.TotpMd5Util;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.activity.MainActivity;
import com.prilero.legend.view.fragment.AccountNormalManageFragment;
import com.prilero.legend.view.fragment.AccountSwitchFragment;
import com.prilero.legend.view.fragment.MainPageFragment;
import com.prilero.legend.view.fragment.SystemInfoFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

public class MainPageTest extends AppTest {

    /**
     * The OTP seed the server is expected to hold for the first member's account; the expected
     * codes are recomputed from it with TotpMd5Util.
     */
    static final String SEED = "JBSWY3DPEHPK3PXP";

    /** Logs in and waits for the main page to show the current account. */
    static Activity mainPage(String name, String idCard, String mobile) {
        Activity main = logIn(name, idCard, mobile);
        // Ready only when a page is shown, tv_account exists and its text is non-empty, meaning
        // the account answer has been applied.
        waitFor(() -> page(main) != null && main.findViewById(R.id.tv_account) != null && !text(main, R.id.tv_account).isEmpty());
        return main;
    }

    static View row(Activity activity, int position) {
        RecyclerView list = page(activity).getView().findViewById(R.id.recyclerView);
        // A row's holder exists only after the adapter has bound and laid it out; the wait ensures
        // the second lookup is non-null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T> T firstOf(List<?> rows) {
        // An unchecked cast of the first element; an empty list throws IndexOutOfBoundsException.
        @SuppressWarnings("unchecked") T first = (T) rows.get(0);
        return first;
    }

    @Test
    public void mainPageShowsUserAndPicksFirstAccount() throws Exception {
        Activity main = mainPage(NAME, ID_CARD, MOBILE);
        assertTrue(page(main) instanceof MainPageFragment);
        assertEquals("*明", text(main, R.id.tv_user_name));
        assertEquals("6222 0200 1234 5678", text(main, R.id.tv_account));
        // With preferences cleared in setup, the first account becomes the saved pick.
        assertEquals("M10001", SPUtils.getInstance().getString("current_account"));
        // The account list is also stored locally, three rows for this member.
        assertEquals(3, DataSupport.findAll(NormalBean.class).size());

        // an account answer that does not parse is shown as an error
        Method handle = MainPagePresenter.class.getDeclaredMethod("handleAccountInfo", String.class, String.class);
        handle.setAccessible(true);
        handle.invoke(new MainPagePresenter((MainPageFragment) page(main)), "not json", "");
        waitFor(() -> "数据解析失败".equals(toast()));

        // A separate screen is built, because loadingOutlivesStopNotScreen pauses, stops and
        // destroys the controller it is given.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> page(screen.get()) instanceof MainPageFragment);
        loadingOutlivesStopNotScreen(screen, (MainPageFragment) page(screen.get()));
    }

    @Test
    public void memberWithNoOtpAccountIsSentToAccountManagement() {
        // A second member whose accounts include none that qualifies, so the app moves straight to
        // account management.
        Activity main = logIn("王芳", "11010119900307002X", "13900000000");
        waitFor(() -> page(main) instanceof AccountNormalManageFragment);
        assertEquals("6228 4800 1111 2222", text(main, R.id.tv_account));
    }

    @Test
    public void startShowsCodesOfCurrentAccountAndCountsDown() throws Exception {
        Activity main = mainPage(NAME, ID_CARD, MOBILE);
        // started in the first second of a minute; the answer is awaited with that clock still
        long clicked = 1765800060000L;
        SystemClock.setCurrentTimeMillis(clicked);
        click(main, R.id.iv_start);
        // Only idle() runs here, never idleFor, so the looper clock stays at clicked while real
        // sleeps let the network answer; waitFor would advance 100 ms a step.
        for (long end = System.nanoTime() + Duration.ofSeconds(10).toNanos(); main.findViewById(R.id.fl_daojishi).getVisibility() != View.VISIBLE; Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, main.findViewById(R.id.iv_start).getVisibility());
        // The code shown must equal the one computed for the click instant.
        assertEquals(TotpMd5Util.generate(SEED, clicked), text(main, R.id.tv_otp_code));
        assertEquals("01:01", text(main, R.id.cv_countdownView));

        // the first round ends just past the minute: the next minute's code shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        // 62 s of looper time crosses the minute edge, so the code shown is the one for clicked +
        // 60000, and the countdown panel stays shown.
        assertEquals(TotpMd5Util.generate(SEED, clicked + 60000), text(main, R.id.tv_otp_code));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_daojishi).getVisibility());
    }

    @Test
    public void startWithoutKeyOffersAccountManagement() {
        // Saved before login, so the main page keeps this pick instead of choosing the first
        // account; this account has no OTP key.
        SPUtils.getInstance().put("current_account", "M10003");
        Activity main = mainPage(NAME, ID_CARD, MOBILE);
        assertEquals("6222 0200 1357 2468", text(main, R.id.tv_account));
        click(main, R.id.iv_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前账户未开启令牌保护，请先开启", ((android.widget.TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Confirming the prompt is what leads to account management.
        dialog.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> page(main) instanceof AccountNormalManageFragment);
    }

    @Test
    public void switchAccountMarksCurrentAndSavesPick() {
        Activity main = mainPage(NAME, ID_CARD, MOBILE);
        click(main, R.id.ll_switch_account);
        waitFor(() -> page(main) instanceof AccountSwitchFragment);
        // iv_xuanzhong marks the row of the current pick; after login that is the first account.
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.iv_xuanzhong).getVisibility());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.iv_xuanzhong).getVisibility());
        // Clicking the second row saves its member number and returns to the main page showing
        // that account.
        row(main, 1).performClick();
        waitFor(() -> page(main) instanceof MainPageFragment);
        assertEquals("M10002", SPUtils.getInstance().getString("current_account"));
        assertEquals("6222 0200 8765 4321", text(main, R.id.tv_account));
    }

    @Test
    public void unknownTokenSendsUserToLogin() {
        Activity main = mainPage(NAME, ID_CARD, MOBILE);
        // Every stored user row gets a token the server rejects, so the next request draws the
        // re-login answer.
        ContentValues values = new ContentValues();
        values.put("token", "not-a-token");
        DataSupport.updateAll(UserInfoModel.class, values);
        click(main, R.id.iv_start);
        nextActivity(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
        // Logging out this way deletes the stored user and the account rows and finishes the main
        // screen.
        assertNull(DataSupport.findFirst(UserInfoModel.class));
        assertTrue(DataSupport.findAll(NormalBean.class).isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backPopsOtherPagesAndTwiceClosesMainPage() {
        Activity main = mainPage(NAME, ID_CARD, MOBILE);
        // Another page is shown over the main page; back first pops it instead of starting the
        // exit rule.
        click(main, R.id.tv_system_info);
        waitFor(() -> page(main) instanceof SystemInfoFragment);
        main.onBackPressed();
        waitFor(() -> page(main) instanceof MainPageFragment);
        // Once the main page is on top, back follows the same double-press rule as the login
        // screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
