/*
 * Sends login-flow requests through the inherited postRequest, each tagged with this presenter,
 * and routes every response to the fragment through a StringLoadingCallBack. getCaptcha and login
 * hand the returned opValue JSON to an AsyncTask, which parses it off the main thread and stores
 * TmpTicket, or Token and FullName, in the UserInfoModel table through LitePal. The task creates a
 * row when none exists and otherwise updates all rows, then reports to the fragment on the main
 * thread. testRsaSign and getAccount send their own fixed or token-based parameters and only
 * forward messages.
 */
package com.prilero.legend.presenter.test;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.google.common.base.Strings;
import com.prilero.legend.model.callback.StringLoadingCallBack;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.view.base.BasePresnter;
import com.prilero.legend.view.fragment.test.TestPaymentNativeFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TestPaymentNativePresenter extends BasePresnter {
    /**
     * Receives every success and error report and is also passed to each StringLoadingCallBack.
     */
    private final TestPaymentNativeFragment mFragment;

    public TestPaymentNativePresenter(TestPaymentNativeFragment fragment) {
        mFragment = fragment;
    }

    public void testRsaSign() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Mobile", "18612345678");
        paramsMap.put("Captcha", "123456");
        postRequest(paramsMap, "TEST")
                .tag(this)
                .execute(new StringLoadingCallBack(mFragment) {
                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        mFragment.showSuccess(opValue, msg);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }
                });
    }

    /**
     * Writes FullName, IdCard and Mobile into the caller's own map, overwriting any values the
     * caller put under those keys.
     */
    public void getCaptcha(Map<String, Object> paramsMap) {
        paramsMap.put("FullName", "李明");
        paramsMap.put("IdCard", "000000000000000000");
        paramsMap.put("Mobile", "13800000000");
        postRequest(paramsMap, "LoginSendSMS")
                .tag(this)
                .execute(new StringLoadingCallBack(mFragment) {
                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        // The JSON parse and database write run in the background; msg is held by
                        // the task so the fragment still gets it after parsing.
                        new TmpTicketAsyncTask(msg).execute(opValue);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }
                });
    }

    /**
     * Sends the caller's map unchanged; on success opValue and msg arrive in LoginAsyncTask as
     * strings[0] and strings[1].
     */
    public void login(Map<String, Object> paramsMap) {
        postRequest(paramsMap, "Login")
                .tag(this)
                .execute(new StringLoadingCallBack(mFragment) {
                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                        new LoginAsyncTask().execute(opValue, msg);
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }
                });
    }

    public void getAccount() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Token", getToken());
        postRequest(paramsMap, "GetAccount")
                .tag(this)
                .execute(new StringLoadingCallBack(mFragment) {
                    // Success has an empty handler, so the fragment is not notified when the
                    // account request succeeds.
                    @Override
                    public void showSuccess(int code, String opValue, String msg) {
                    }

                    @Override
                    public void showError(int code, String msg) {
                        mFragment.showError(msg);
                    }
                });
    }

    /**
     * Inner rather than static so onPostExecute can reach mFragment.
     */
    public class TmpTicketAsyncTask extends AsyncTask<String, Integer, String> {
        private final String msg;

        public TmpTicketAsyncTask(String msg) {
            this.msg = msg;
        }

        @Override
        protected String doInBackground(String... strings) {
            String opValue = strings[0];
            // Stays empty when opValue is not valid JSON or has no TmpTicket, and the fragment
            // then receives an empty ticket.
            String tmpTicket = "";
            try {
                JSONObject jsonObject = new JSONObject(opValue);
                tmpTicket = jsonObject.optString("TmpTicket", "");
                // An empty ticket skips the database entirely, so an earlier stored ticket is
                // kept.
                if (!Strings.isNullOrEmpty(tmpTicket)) {
                    // findFirst only checks whether any row exists; updateAll in the else branch
                    // rewrites tmpTicket in every row, not just the first.
                    UserInfoModel userInfo = DataSupport.findFirst(UserInfoModel.class);
                    if (userInfo == null) {
                        UserInfoModel infoModel = new UserInfoModel();
                        infoModel.setTmpTicket(tmpTicket);
                        infoModel.save();
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("tmpTicket", tmpTicket);
                        DataSupport.updateAll(UserInfoModel.class, values);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return tmpTicket;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the fragment can update views with the ticket and the
            // server message.
            mFragment.getCaptchaSuccess(s, msg);
        }
    }

    public class LoginAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String opValue = strings[0];
            // msg is returned whether or not parsing succeeds, so the fragment is told of success
            // even when no token was stored.
            String msg = strings[1];
            try {
                JSONObject jsonObject = new JSONObject(opValue);
                String token = jsonObject.optString("Token", "");
                String fullName = jsonObject.optString("FullName", "");
                // fullName is saved even when empty, as long as a token is present.
                if (!Strings.isNullOrEmpty(token)) {
                    UserInfoModel userInfo = DataSupport.findFirst(UserInfoModel.class);
                    if (userInfo == null) {
                        UserInfoModel infoModel = new UserInfoModel();
                        infoModel.setToken(token);
                        infoModel.setFullName(fullName);
                        infoModel.save();
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("token", token);
                        values.put("fullName", fullName);
                        DataSupport.updateAll(UserInfoModel.class, values);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // opValue is passed as an empty string because the token and name have already been
            // stored.
            mFragment.showSuccess("", s);
        }
    }
}
