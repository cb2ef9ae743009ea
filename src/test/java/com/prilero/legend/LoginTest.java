/*
 * Drives the login screen against the local server through several flows. A cold launch with no
 * user ends on the login screen. The captcha button checks its fields one at a time, then waits
 * for the server's ticket before it counts down. Login checks the captcha first and can fall back
 * to the ticket stored with the user. An app targeting below API 23 still logs in, and a double
 * back press closes the screen. Each flow fixes one input per click, so every toast proves the
 * next check in order.
 */
package com.prilero.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.activity.MainActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apptoken.AppTokenServer;

public class LoginTest extends AppTest {

    @Test
    public void startWithoutLoginShowsLoginScreen() {
        // launch follows every started screen, so this holds whatever screens the launcher passes
        // through first.
        Activity screen = launch();
        assertTrue(screen instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void captchaChecksFieldsThenAsksServerAndCountsDown() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // Each click fixes one more field, so the toasts show the order of the checks: name, id
        // card present, mobile present, and only then id card length.
        click(login, R.id.btn_get_captcha);
        assertEquals("用户名不能为空", toast());
        type(login, R.id.edt_login_name, NAME);
        click(login, R.id.btn_get_captcha);
        assertEquals("身份证号不能为空", toast());
        // The 17 digits get past the presence check; the length error shows only once the mobile
        // is filled.
        type(login, R.id.edt_id_card, "12345678901234567");
        click(login, R.id.btn_get_captcha);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.edt_mobile, MOBILE);
        click(login, R.id.btn_get_captcha);
        assertEquals("请输入18位身份证号", toast());

        // The server does not know this 18-digit number, so the answer is an error, no countdown
        // starts and the button keeps its idle label.
        type(login, R.id.edt_id_card, "110101199001011234");
        click(login, R.id.btn_get_captcha);
        waitFor(() -> "用户信息不存在".equals(toast()));
        assertEquals("获取验证码", text(login, R.id.btn_get_captcha));

        type(login, R.id.edt_id_card, ID_CARD);
        click(login, R.id.btn_get_captcha);
        // A label ending in " S" means the ticket came back and the countdown began.
        waitFor(() -> text(login, R.id.btn_get_captcha).endsWith(" S"));
        assertEquals("验证码已发送", toast());
        // The two allowed values mean the countdown starts at 180 s, with at most one tick passed
        // before the read.
        assertTrue(text(login, R.id.btn_get_captcha).matches("1(80|79) S"));
        assertFalse(login.findViewById(R.id.btn_get_captcha).isEnabled());
        // The ticket is stored in the first UserInfoModel row, which later logins fall back to.
        assertFalse(DataSupport.findFirst(UserInfoModel.class).getTmpTicket().isEmpty());
        // 30 steps of 100 ms move the looper 3 s, so 180 or 179 becomes 177 or 176.
        settle(3000);
        assertTrue(text(login, R.id.btn_get_captcha).matches("17[67] S"));

        // The same controller is reused to check the loading dialog across stop and destroy.
        loadingOutlivesStopNotScreen(screen, login);
    }

    @Test
    public void loginChecksCaptchaAndTicketThenStoresUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The captcha checks run before any request: empty, then "12345" shorter than 6, then a
        // 6-digit code with no ticket yet.
        click(login, R.id.btn_login);
        assertEquals("验证码不能为空", toast());
        type(login, R.id.edt_captcha, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入6位验证码", toast());
        type(login, R.id.edt_captcha, "123456");
        click(login, R.id.btn_login);
        assertEquals("请重新获取验证码", toast());

        type(login, R.id.edt_login_name, NAME);
        type(login, R.id.edt_id_card, ID_CARD);
        type(login, R.id.edt_mobile, MOBILE);
        click(login, R.id.btn_get_captcha);
        waitFor(() -> text(login, R.id.btn_get_captcha).endsWith(" S"));
        String captcha = AppTokenServer.captchaSentTo(MOBILE);
        // Makes sure the typed code differs from the one issued: 000001 if the server sent 000000,
        // otherwise 000000.
        type(login, R.id.edt_captcha, captcha.equals("000000") ? "000001" : "000000");
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));

        // a new login screen falls back to the ticket stored with the user
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing but the captcha is typed on this screen; the request can only use the ticket
        // stored with the user by the earlier captcha request.
        type(again, R.id.edt_captcha, captcha);
        click(again, R.id.btn_login);
        nextActivity(MainActivity.class);
        assertEquals("登录成功", toast());
        UserInfoModel user = DataSupport.findFirst(UserInfoModel.class);
        assertFalse(user.getToken().isEmpty());
        // The full name is kept as the server returned it, with the first character masked.
        assertEquals("*明", user.getFullName());
        assertEquals(20210615, user.getVersionCode());
        // The login screen finishes itself once it has started MainActivity.
        assertTrue(again.isFinishing());
    }

    @Test
    public void appTargetingBelowApi23LogsInWithoutAskingPermissions() {
        // The shared ApplicationInfo is changed before the login screen is built, so the app reads
        // a target below 23.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 22;
        logIn(NAME, ID_CARD, MOBILE);
        assertEquals("登录成功", toast());
    }

    @Test
    public void backTwiceWithin800msClosesLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both presses happen without moving the looper clock, so they are 0 ms apart and well
        // inside the window.
        login.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
