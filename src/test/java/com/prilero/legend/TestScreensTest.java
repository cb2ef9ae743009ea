/*
 * Robolectric tests of the app's test screens and helpers. They cover the Wi-Fi readout of
 * TestActivity, and the test page of MainActivity, which drives captcha login and the signature
 * check against the local AppToken server. They also cover the one-button dialog, the captcha
 * bitmap and the two string callbacks. Server answers come back later on the main thread, since
 * the OkGo stub runs calls on OkHttp's threads and posts the callbacks to the main looper, so
 * those tests wait with waitFor. Login types the captcha the server kept for the test mobile, read
 * through AppTokenServer.captchaSentTo.
 */
package com.prilero.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prilero.legend.model.callback.StringLoadingCallBack;
import com.prilero.legend.model.callback.TestCallBack;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.utils.common.CheckCodeUtils;
import com.prilero.legend.view.activity.MainActivity;
import com.prilero.legend.view.activity.TestActivity;
import com.prilero.legend.view.base.BasePresnter;
import com.prilero.legend.view.dialog.SingletonButtonDialog;
import com.prilero.legend.view.fragment.test.TestPaymentNativeFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import apptoken.AppTokenServer;

public class TestScreensTest extends AppTest {

    @Test
    public void wifiTestScreenShowsConnection() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setSSID("legend-wifi");
        shadowOf(info).setMacAddress("02:00:00:00:00:02");
        shadowOf(info).setNetworkId(7);
        // Robolectric's shadow WifiManager now reports this hand-built WifiInfo as the current
        // connection, so the screen has known values to show.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // setup() takes the activity through create, start and resume, so the Wi-Fi text is
        // already filled when it returns.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The screen writes one value per line, separated by \r\n: BSSID, SSID, MAC address and
        // network id, plus a fifth line this test does not check.
        String[] lines = text(screen, R.id.tv_ip_address).split("\r\n");
        assertEquals("02:00:00:00:00:01", lines[0]);
        // contains, not equals, because Android may report the SSID wrapped in double quotes.
        assertTrue(lines[1].contains("legend-wifi"));
        assertEquals("02:00:00:00:00:02", lines[2]);
        assertEquals("7", lines[3]);
        assertEquals(5, lines.length);
    }

    @Test
    public void testPageRunsCaptchaLoginAndSignCheck() {
        // CURRENT_PAGE set to test_payment_native makes MainActivity open the native payment test
        // page, as the wait below confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(Constants.CURRENT_PAGE, Constants.test_payment_native);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> page(main) instanceof TestPaymentNativeFragment && "测试页面".equals(text(main, R.id.tv_top_title)));
        click(main, R.id.btn_get_captcha);
        // 36 characters of lowercase hex and dashes is the shape of a UUID string, such as the
        // TmpTicket that the server's LOGINSENDSMS answer carries.
        waitFor(() -> text(main, R.id.tv_otp_code).matches("[0-9a-f-]{36}"));
        // The toast repeats the server's message for a captcha that was sent.
        assertEquals("验证码已发送", toast());

        // The server prints the captcha and keeps it per mobile number instead of sending an SMS,
        // so the test types the six-digit code it kept for MOBILE.
        type(main, R.id.edt_captcha, AppTokenServer.captchaSentTo(MOBILE));
        click(main, R.id.btn_login);
        // Waiting for a non-empty token, not just for a row, means the login answer has actually
        // been stored.
        waitFor(() -> DataSupport.findFirst(UserInfoModel.class) != null && !DataSupport.findFirst(UserInfoModel.class).getToken().isEmpty());
        assertEquals("李明", DataSupport.findFirst(UserInfoModel.class).getFullName());

        // Only the server's TEST answer holds SignVerified. It is true when the request's Sign
        // verifies against the public half of Constants.privateKey. The request's parameters are
        // echoed back, which is why the mobile number appears in the shown text.
        click(main, R.id.btn_key);
        waitFor(() -> text(main, R.id.tv_otp_code).contains("SignVerified"));
        assertTrue(text(main, R.id.tv_otp_code).contains("\"SignVerified\":true"));
        assertTrue(text(main, R.id.tv_otp_code).contains("18612345678"));
        // The clear button must empty the output line at once, with no request.
        click(main, R.id.btn_key_clear);
        assertEquals("", text(main, R.id.tv_otp_code));
    }

    @Test
    public void singleButtonDialogShowsMessageAndCloses() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // A one-element array lets the lambda record the click, because a lambda may capture only
        // effectively final locals.
        boolean[] confirmed = {false};
        new SingletonButtonDialog.Builder(activity).setMessage("口令已复制").setConfirmText("知道了")
                .setConfirmButton((dialog, which) -> confirmed[0] = true).create().show();
        // The latest dialog is the one just shown, as nothing else opens one in this test.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("口令已复制", ((android.widget.TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("知道了", ((android.widget.TextView) dialog.findViewById(R.id.btn_sure)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(confirmed[0]);
        // Clicking confirm both runs the listener and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void captchaBitmapKeepsItsCode() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = CheckCodeUtils.getInstance().createBitmap(context, "a7K2");
        // createBitmap keeps the code it drew, and getCode gives it back from the same instance.
        assertEquals(CheckCodeUtils.getInstance().getCode(), "a7K2");
        float density = context.getResources().getDisplayMetrics().density;
        // 150 by 50 dp converted to pixels, rounded half up; at density 1.5, 150 * 1.5 + 0.5 =
        // 225.5 gives 225, and 50 * 1.5 + 0.5 = 75.5 gives 75.
        assertEquals((int) (150 * density + 0.5f), bitmap.getWidth());
        assertEquals((int) (50 * density + 0.5f), bitmap.getHeight());
    }

    @Test
    public void testCallBackHandsOnTheRawBody() {
        String[] got = new String[1];
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // VERIFYTOKEN needs a Token the server knows, so the server answers Code -1. TestCallBack
        // still hands the whole body to showSuccess. Had showError run instead, its text would
        // fail the startsWith check below and show up as the assertion message.
        new BasePresnter().postRequest(null, "VerifyToken").execute(new TestCallBack(activity) {
            @Override
            public void showSuccess(int code, String opValue, String msg) {
                got[0] = opValue;
            }

            @Override
            public void showError(int code, String msg) {
                got[0] = "error " + msg;
            }
        });
        // the progress dialog of a callback made with an activity belongs to the activity's window
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
        // The callback is posted to the main thread by the OkGo stub, so the result shows up only
        // later.
        waitFor(() -> got[0] != null);
        assertTrue(got[0], got[0].startsWith("{\"Code\":-1,"));

        // Cleared so that the second wait ends only on the second callback's result.
        got[0] = null;
        new BasePresnter().postRequest(null, "VerifyToken").execute(new StringLoadingCallBack(activity) {
            @Override
            public void onResponse(String resp) {
                got[0] = resp;
            }

            @Override
            public void showSuccess(int code, String opValue, String msg) {
            }

            @Override
            public void showError(int code, String msg) {
            }
        });
        assertNotNull(ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
        waitFor(() -> got[0] != null);
    }
}
