/*
 * Checks the rules beneath the screens without going through them. MyStringCallBack turns answer
 * codes, bad bodies and transport failures into success, re-login or error calls.
 * DataConvert.modelConvert builds the request envelope: the upper-cased method, encrypted
 * parameters or else the stored token, the timestamp and an RSA signature. TotpMd5Util is checked
 * at a minute edge, the decrypt helpers return null on bad input, and the picker keeps its limits
 * and range picks. AppTest still supplies the Robolectric environment and a fresh per-test setup.
 */
package com.prilero.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.prilero.legend.model.callback.MyStringCallBack;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.data.DataConvert;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.utils.common.AESCBCUtil;
import com.prilero.legend.utils.otp.TotpMd5Util;
import com.prilero.legend.utils.rsa.RSAUtils;
import com.zq.pickerview.TimeRangeWheel;
import com.zq.pickerview.config.PickerConfig;
import com.zq.pickerview.data.WheelCalendar;
import com.zq.pickerview.data.source.TimeRepository;
import com.zq.pickerview.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

public class RulesTest extends AppTest {

    /** What a MyStringCallBack was told, as "method code text". */
    static String answer(Response<String> response, boolean error) {
        // Collects whichever callback fires into one string, so one assertion checks both the
        // branch taken and its arguments; it stays empty if none fires.
        StringBuilder said = new StringBuilder();
        MyStringCallBack callBack = new MyStringCallBack() {
            @Override
            public void showSuccess(int code, String opValue, String msg) {
                said.append("success ").append(code).append(' ').append(opValue).append(' ').append(msg);
            }

            @Override
            public void reLogin(String msg) {
                said.append("reLogin ").append(msg);
            }

            @Override
            public void showError(int code, String msg) {
                said.append("error ").append(code).append(' ').append(msg);
            }

            @Override
            public void onResponse(String resp) {
            }
        };
        // error=true passes the response to onError as a transport failure; otherwise onSuccess
        // parses the body.
        if (error) {
            callBack.onError(response);
        } else {
            callBack.onSuccess(response);
        }
        return said.toString();
    }

    static Response<String> body(String body) {
        // A 200 response carrying the given raw body.
        return Response.success(body, 200, "OK");
    }

    @Test
    public void answerCodesReachTheirBranch() {
        // Code -1 goes to reLogin with the server's message. For -99 the callback shows its own
        // text whatever the server's message says. Code 0 and other negatives pass the server's
        // message to showError.
        assertEquals("reLogin 登录超时", answer(body("{\"Code\":-1,\"Message\":\"登录超时\"}"), false));
        assertEquals("error -99 网络异常", answer(body("{\"Code\":-99,\"Message\":\"内部错误\"}"), false));
        assertEquals("error 0 验证码错误", answer(body("{\"Code\":0,\"Message\":\"验证码错误\"}"), false));
        assertEquals("error -2 失败", answer(body("{\"Code\":-2,\"Message\":\"失败\"}"), false));
        // Answer data are AES-encrypted and upper-cased; on success the decrypted text becomes
        // opValue.
        String data = AESCBCUtil.encrypt("{\"Token\":\"t1\"}").toUpperCase();
        assertEquals("success 1 {\"Token\":\"t1\"} 登录成功",
                answer(body("{\"Code\":1,\"Message\":\"登录成功\",\"DataParams\":\"" + data + "\"}"), false));
        // An empty DataParams gives an empty opValue, hence the two spaces around it.
        assertEquals("success 2  ", answer(body("{\"Code\":2,\"Message\":\"\",\"DataParams\":\"\"}"), false));
        // An empty body and a body that is not JSON both become code -22; for the HTML case only
        // the prefix is fixed.
        assertEquals("error -22 获取数据失败", answer(body(""), false));
        assertTrue(answer(body("<html>502</html>"), false).startsWith("error -22 "));
        // A failure with no HTTP message gives the network text, while one with a status message
        // passes that message on.
        assertEquals("error -22 亲，您当前的网络环境不是很好哦~", answer(Response.error(-1, null, new java.io.IOException("refused")), true));
        assertEquals("error -22 Bad Gateway", answer(Response.error(502, "Bad Gateway", new java.io.IOException("HTTP 502")), true));
    }

    @Test
    public void requestCarriesTokenOnlyWithoutParamsEncryptedUpperCaseAndSigned() throws Exception {
        // Without request parameters, the token of the stored user is what goes into DataParams.
        UserInfoModel user = new UserInfoModel();
        user.setToken("token-1");
        user.save();
        JsonObject request = JsonParser.parseString(DataConvert.modelConvert(null, "getAccount", "1765800000000")).getAsJsonObject();
        // The method name is upper-cased in the envelope.
        assertEquals("GETACCOUNT", request.get("Method").getAsString());
        String dataParams = request.get("DataParams").getAsString();
        // DataParams holds no lowercase letters, as the answers do.
        assertEquals(dataParams.toUpperCase(), dataParams);
        assertEquals("{\"Token\":\"token-1\"}", AESCBCUtil.decrypt(dataParams));
        assertEquals("1765800000000", request.get("Timestamp").getAsString());

        // When parameters are given, they alone are encrypted, not the token.
        Map<String, Object> params = Collections.singletonMap("MemberNo", "M10001");
        JsonObject withParams = JsonParser.parseString(DataConvert.modelConvert(params, "GetAcctList", "1")).getAsJsonObject();
        assertEquals("{\"MemberNo\":\"M10001\"}", AESCBCUtil.decrypt(withParams.get("DataParams").getAsString()));

        // The public key is rebuilt from the private key's modulus and public exponent, so the
        // Sign field can be verified with SHA256withRSA.
        java.security.interfaces.RSAPrivateCrtKey key = (java.security.interfaces.RSAPrivateCrtKey) java.security.KeyFactory.getInstance("RSA")
                .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(Constants.privateKey)));
        java.security.Signature signature = java.security.Signature.getInstance("SHA256withRSA");
        signature.initVerify(java.security.KeyFactory.getInstance("RSA")
                .generatePublic(new java.security.spec.RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        // The text the test expects to be signed: fields joined without separators, with the
        // timestamp given to modelConvert in the middle.
        signature.update("YOUR_APP_ID17658000000001.01YOUR_CLIENT_KEY".getBytes("UTF-8"));
        assertTrue(signature.verify(java.util.Base64.getDecoder().decode(request.get("Sign").getAsString())));
    }

    @Test
    public void totpMd5ChangesAtTheMinuteEdge() {
        // RFC 6238 with HMAC-MD5, 60 s steps, 6 digits (reference values from Python's hmac)
        assertEquals("774994", TotpMd5Util.generate("JBSWY3DPEHPK3PXP", 59999));
        // 59999 and 60000 fall on either side of a 60 s step edge, as do the next two values, so
        // each pair must give different codes.
        assertEquals("551356", TotpMd5Util.generate("JBSWY3DPEHPK3PXP", 60000));
        assertEquals("236927", TotpMd5Util.generate("JBSWY3DPEHPK3PXP", 1765800059999L));
        assertEquals("895541", TotpMd5Util.generate("JBSWY3DPEHPK3PXP", 1765800060000L));
    }

    @Test
    public void otpKeyDecryptsOnlyWithTheMatchingKey() {
        // A Base64 value that is not ciphertext under this key gives null instead of throwing.
        assertNull(RSAUtils.decrypt(Constants.privateKey, "bm55WUThB4C1mDMcDP=="));
        // Input that cannot be decoded also gives null.
        assertNull(AESCBCUtil.decrypt("00ZZ"));
    }

    @Test
    public void timeRepositoryKeepsWithinLimits() {
        // The limits are set only through mMinCalendar and mMaxCalendar, built with millis.
        PickerConfig config = new PickerConfig();
        config.mMinCalendar = new WheelCalendar(millis(2020, 3, 15));
        config.mMaxCalendar = new WheelCalendar(millis(2024, 10, 5));
        TimeRepository repository = new TimeRepository(config);
        assertEquals(2020, repository.getMinYear());
        assertEquals(2024, repository.getMaxYear());
        // Months start at the minimum's month only in the first year and end at the maximum's
        // month only in the last; years between run 1 to 12.
        assertEquals(3, repository.getMinMonth(2020));
        assertEquals(1, repository.getMinMonth(2021));
        assertEquals(12, repository.getMaxMonth(2023));
        assertEquals(10, repository.getMaxMonth(2024));
        // The day limits bind only in the boundary months. Other months run from 1 to their
        // length: 29 for month 2 in a leap year and 28 otherwise.
        assertEquals(15, repository.getMinDay(2020, 3));
        assertEquals(1, repository.getMinDay(2020, 4));
        assertEquals(29, repository.getMaxDay(2024, 2));
        assertEquals(28, repository.getMaxDay(2023, 2));
        assertEquals(31, repository.getMaxDay(2023, 12));
        assertEquals(5, repository.getMaxDay(2024, 10));
        assertTrue(repository.isMinMonth(2020, 3));
        assertFalse(repository.isMinMonth(2021, 3));
    }

    @Test
    public void rangeWheelsKeepTheirPicksWhenTheOtherSideChanges() {
        PickerConfig config = new PickerConfig();
        config.mMinCalendar = new WheelCalendar(millis(2020, 3, 15));
        config.mMaxCalendar = new WheelCalendar(millis(2024, 10, 5));
        config.mCurrentCalendar = new WheelCalendar(millis(2022, 6, 10));
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(com.zq.pickerview.R.layout.timepicker_range_layout, null);
        // The wheel reads and sets the wheels inflated in view, so changing their current items
        // drives what it reports.
        TimeRangeWheel wheel = new TimeRangeWheel(view, config);
        // into the first year: its months start at March
        ((WheelView) view.findViewById(com.zq.pickerview.R.id.start_year)).setCurrentItem(0);
        assertEquals(3, wheel.getCurrentStartMonth());
        ((WheelView) view.findViewById(com.zq.pickerview.R.id.start_month)).setCurrentItem(2);
        ((WheelView) view.findViewById(com.zq.pickerview.R.id.end_year)).setCurrentItem(1);
        // Index 2 among months 3, 4, 5 is 5, and moving the end year does not reset it.
        assertEquals(5, wheel.getCurrentStartMonth());
        // into the first month: its days start at the 15th
        ((WheelView) view.findViewById(com.zq.pickerview.R.id.start_month)).setCurrentItem(0);
        // The first month clamps days to start at 15, so index 3 gives 18, and the end-day change
        // leaves it.
        assertEquals(15, wheel.getCurrentStartDay());
        ((WheelView) view.findViewById(com.zq.pickerview.R.id.start_day)).setCurrentItem(3);
        ((WheelView) view.findViewById(com.zq.pickerview.R.id.end_day)).setCurrentItem(0);
        assertEquals(18, wheel.getCurrentStartDay());
        // The end-year wheel starts at 2020, so index 1 is 2021.
        assertEquals(2021, wheel.getCurrentEndYear());
    }

    static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is local midnight; month is 1-based here
        // and shifted to Calendar's 0-based month.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
