/*
 * Shows the user's current account and, on request, a time-based one-time code with a countdown.
 * initData checks the stored login record, clears the cached account tables and asks
 * MainPagePresenter for the account list. The presenter answers through the IMainPageView
 * callbacks: showSuccess picks the current account, and verifyTokenSuccess generates the codes and
 * starts the countdown. The start icon and the countdown frame take turns on screen.
 * verifyTokenSuccess shows the frame, and the end listener, hiding the fragment or a missing next
 * code bring the icon back, with diffTime as the time budget the countdown listeners draw down.
 */
package com.prilero.legend.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.common.base.Strings;
import com.prilero.legend.R;
import com.prilero.legend.model.bean.AbNormalBean;
import com.prilero.legend.model.bean.NormalBean;
import com.prilero.legend.model.bean.RspGetAccount;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.presenter.fragment.MainPagePresenter;
import com.prilero.legend.utils.common.DateUtil;
import com.prilero.legend.utils.common.Logger;
import com.prilero.legend.utils.otp.TotpMd5Util;
import com.prilero.legend.utils.rsa.RSAUtils;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view.dialog.CommonDialog;
import com.prilero.legend.view.other.listener.OnFragmentReloadListener;
import com.prilero.legend.view.other.listener.OnItemSelctorListener;
import com.prilero.legend.view.widget.countdownview.CountdownView;
import com.prilero.legend.view_interface.fragment.IMainPageView;
import com.lzy.okgo.OkGo;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Acts as its own presenter's view: every IMainPageView callback below runs in response to a call
 * made on presenter.
 */
public class MainPageFragment extends BaseFragment implements IMainPageView {

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_otp_code)
    TextView tvOtpCode;
    @BindView(R.id.btn_account_liushui)
    Button btnAccountLiushui;
    @BindView(R.id.btn_account_manage)
    Button btnAccountManage;
    @BindView(R.id.tv_system_info)
    TextView tvSystemInfo;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only valid between
     * those two calls.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.ll_bottom_view)
    LinearLayout llBottomView;
    @BindView(R.id.tv_switch_account)
    TextView tvSwitchAccount;
    @BindView(R.id.ll_switch_account)
    LinearLayout llSwitchAccount;
    @BindView(R.id.cv_countdownView)
    CountdownView cvCountdownView;
    @BindView(R.id.fl_daojishi)
    FrameLayout flDaojishi;

    private MainPagePresenter presenter;
    private RspGetAccount rspGetAccount;
    /**
     * Remaining display budget in milliseconds; reset by verifyTokenSuccess, reduced by 1000 on
     * each countdown tick and each countdown end, and zeroed when the fragment is hidden.
     */
    private long diffTime = 60 * 1000;
    private final long oneMinuteTime = 60 * 1000;
    /**
     * Code for one minute after the click, shown by the end listener when it restarts the
     * countdown.
     */
    private String nextOtpCode;
    /**
     * Account whose OTP key drives the displayed code; chosen by refreshMainData or by the account
     * switch page, and null until one of them runs.
     */
    private NormalBean mCurrentAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The first stored UserInfoModel row is taken as the signed-in user; with no row,
        // reLoginAccount is called.
        UserInfoModel userInfoModel = DataSupport.findFirst(UserInfoModel.class);
        if (null != userInfoModel) {
            String token = userInfoModel.getToken();
            int versionCode = userInfoModel.getVersionCode();
            int appVersionCode = AppUtils.getAppVersionCode();
            // A stored version code that differs from the installed app, or an empty token,
            // triggers reLoginAccount, but the rest of initData still runs.
            if (versionCode != appVersionCode || Strings.isNullOrEmpty(token)) {
                reLoginAccount("");
            }
            String fullName = userInfoModel.getFullName();
            if (!Strings.isNullOrEmpty(fullName)) {
                // Mask the first character of the name
                if (!fullName.startsWith("*")) {
                    // For example, "Alice" becomes "*lice"; names already starting with "*" are
                    // left as they are.
                    fullName = new StringBuilder(fullName).replace(0, 1, "*").toString();
                }
                tvUserName.setText(fullName);
            }
        } else {
            reLoginAccount("");
        }

        presenter = new MainPagePresenter(this);
        // Both cached account tables are emptied before the fresh list is requested, so the click
        // handlers below read only rows written after this point.
        List<NormalBean> normalList = DataSupport.findAll(NormalBean.class);
        List<AbNormalBean> abNormalList = DataSupport.findAll(AbNormalBean.class);
        if (null != normalList && normalList.size() > 0) {
            DataSupport.deleteAll(NormalBean.class);
        }
        if (null != abNormalList && abNormalList.size() > 0) {
            DataSupport.deleteAll(AbNormalBean.class);
        }
        presenter.getAccountList();
        // Start in idle state: icon visible, countdown frame hidden.
        ivStart.setVisibility(View.VISIBLE);
        flDaojishi.setVisibility(View.GONE);
        cvCountdownView.setOnCountdownIntervalListener(Constants.INTERVAL, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                // Each tick spends 1000 ms of the budget no matter what Constants.INTERVAL is, so
                // the tick length decides how fast diffTime runs out; the rest of this listener
                // only logs.
                diffTime = diffTime - 1000;
                Logger.e("data", "-----------IntervalListener--------------->");
                Logger.e("data", "remainTime------------>" + remainTime);
                Logger.e("data", "diffTime------------>" + diffTime);
                String currSecondStr = DateUtil.formatMillsTime(System.currentTimeMillis(), "ss");
                Logger.e("data", "当前时间秒------------>" + currSecondStr);
                Logger.e("data", "-------------------------->");
                Logger.e("data", "当前时间一分钟差------------>" + (60 - Integer.parseInt(currSecondStr)));
                int showSecond = cv.getSecond();
                Logger.e("data", "倒计时显示的时间秒------------>" + showSecond);
                Logger.e("data", "-------------------------->");
                Logger.e("data", "-----------IntervalListener--------------->");
            }
        });
        // Runs when one countdown round finishes and decides whether to start another minute-long
        // round or return to the start icon.
        cvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                Logger.e("data", "diffTime-减之前----------->" + diffTime);
                // The end itself costs another 1000 ms, so a budget of exactly 1000 left at the
                // end drops to 0 and stops the display.
                diffTime = diffTime - 1000;
                Logger.e("data", "-------------End------------->");
                Logger.e("data", "diffTime------------>" + diffTime);
                Logger.e("data", "-------------End------------->");
                if (diffTime < 1000) {
                    ivStart.setVisibility(View.VISIBLE);
                    flDaojishi.setVisibility(View.GONE);
                } else {
                    // The next round always lasts a full minute, because after the first round the
                    // countdown is aligned to the start of a minute.
                    cvCountdownView.start(oneMinuteTime);
                    // Only the one precomputed next code is available, so each restart shows
                    // nextOtpCode; if it was never set, the countdown is stopped and zeroed
                    // instead.
                    if (!Strings.isNullOrEmpty(nextOtpCode)) {
                        tvOtpCode.setText(nextOtpCode);
                    } else {
                        cvCountdownView.stop();
                        cvCountdownView.allShowZero();
                        ivStart.setVisibility(View.VISIBLE);
                        flDaojishi.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, after the base class inflates the layout, so the @BindView fields
        // are filled from the returned root view.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending OkGo requests tagged with this fragment so their callbacks do not reach
        // it after it stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            cvCountdownView.stop();
            cvCountdownView.allShowZero();
            // Zeroing the budget together with stopping the countdown means a later end event
            // falls into the stop branch instead of restarting.
            diffTime = 0;
            ivStart.setVisibility(View.VISIBLE);
            flDaojishi.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the current account from a freshly loaded list and shows its account text; a null or
     * empty list changes nothing.
     */
    private void refreshMainData(List<NormalBean> normalList) {
        if (null != normalList && normalList.size() > 0) {
            String currentAccount = SPUtils.getInstance().getString("current_account", "");
            // With no saved choice, the first account becomes current and its member number is
            // saved under "current_account" for later launches.
            if (Strings.isNullOrEmpty(currentAccount)) {
                mCurrentAccount = normalList.get(0);
                if (null != mCurrentAccount) {
                    SPUtils.getInstance().put("current_account", mCurrentAccount.getMemberNo());
                }
            } else {
                // Looks for the saved member number; if several rows match, the last one wins, and
                // if none match, mCurrentAccount keeps its earlier value.
                for (NormalBean item : normalList) {
                    String memberNo = item.getMemberNo();
                    if (memberNo.equals(currentAccount)) {
                        mCurrentAccount = item;
                    }
                }

            }
            // The account label is only updated when the account text is non-empty, so an empty
            // value leaves the previous text on screen.
            if (mCurrentAccount != null) {
                String account = mCurrentAccount.getAccount();
                if (!Strings.isNullOrEmpty(account)) {
                    tvAccount.setText(account);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the bind in onCreateView; after this the view fields must not be touched.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_system_info, R.id.tv_otp_code, R.id.iv_start, R.id.ll_switch_account,
            R.id.btn_account_manage, R.id.btn_account_liushui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                openLingpaiBaohu();
                break;
            case R.id.ll_switch_account:
                // Reads the local table, not the last server response, so the switch page is only
                // offered when rows exist locally.
                List<NormalBean> normalList = DataSupport.findAll(NormalBean.class);
                if (null != normalList) {
                    if (normalList.size() > 0) {
                        AccountSwitchFragment accountSwitchFragment = AccountSwitchFragment.newInstance();
                        // The selected account replaces mCurrentAccount and the label, but the
                        // "current_account" preference is not updated here.
                        accountSwitchFragment.setOnItemSelListener(new OnItemSelctorListener<NormalBean>() {
                            @Override
                            public void onItemClick(NormalBean item) {
                                mCurrentAccount = item;
                                tvAccount.setText(item.getAccount());
                            }
                        });
                        goToNextFragment(this, accountSwitchFragment, true);
                    } else {
                        showToast(R.string.no_account_hint);
                    }
                } else {
                    // A null list is treated as data never loaded, so the account list is
                    // requested again instead of navigating.
                    if (null == presenter)
                        presenter = new MainPagePresenter(this);

                    presenter.getAccountList();
                }
                break;
            case R.id.tv_system_info:
                SystemInfoFragment systemInfoFragment = SystemInfoFragment.newInstance();
                goToNextFragment(this, systemInfoFragment, true);
                break;
            case R.id.btn_account_manage:
                gotoAccountManage();
                break;
            case R.id.btn_account_liushui:
                // Same guard as the switch case: navigate only when local account rows exist,
                // toast when the table is empty, refetch when the list is null.
                List<NormalBean> normalList2 = DataSupport.findAll(NormalBean.class);
                if (null != normalList2) {
                    if (normalList2.size() > 0) {
                        AccountLiushuiFragment accountLiushuiFragment = AccountLiushuiFragment.newInstance();
                        goToNextFragment(this, accountLiushuiFragment, true);
                    } else {
                        showToast(R.string.no_account_hint);
                    }
                } else {
                    if (null == presenter)
                        presenter = new MainPagePresenter(this);

                    presenter.getAccountList();
                }
                break;
        }
    }

    private void gotoAccountManage() {
        // Shared by the manage button, the dialog in openLingpaiBaohu and showSuccess; it passes
        // the current local rows to the manage page.
        List<NormalBean> normalList = DataSupport.findAll(NormalBean.class);
        if (null != normalList) {
            if (normalList.size() > 0) {
                AccountNormalManageFragment accountNormalManageFragment = AccountNormalManageFragment.newInstance(normalList);
                accountNormalManageFragment.setOnFragmentReloadListener(new OnFragmentReloadListener() {
                    @Override
                    public void onReload() {
                        // After the manage page signals a reload, the table is read again so an
                        // account added or changed there becomes visible on this page.
                        List<NormalBean> normalList = DataSupport.findAll(NormalBean.class);
                        refreshMainData(normalList);
                    }
                });
                goToNextFragment(this, accountNormalManageFragment, true);
            } else {
                showToast(R.string.no_account_hint);
            }
        } else {
            if (null == presenter)
                presenter = new MainPagePresenter(this);

            presenter.getAccountList();
        }
    }

    private void openLingpaiBaohu() {
        // A code can only be generated for a current account that has an OTP key; verifyToken asks
        // the presenter to confirm the session first, and its success arrives in
        // verifyTokenSuccess.
        if (null != mCurrentAccount && !Strings.isNullOrEmpty(mCurrentAccount.getOTPKEY())) {
            if (null == presenter)
                presenter = new MainPagePresenter(this);
            presenter.verifyToken();
        } else {
            // Without a usable key, the dialog's confirm button sends the user to account
            // management, where keys are handled.
            new CommonDialog.Builder(getContext())
                    .setMessage(R.string.cant_not_kaiqi_lingpai_baohu_hint)
                    .setConfirmText("去开启")
                    .setConfirmButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoAccountManage();
                            dialog.dismiss();
                        }
                    }).setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create()
                    .show();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoading(String msg) {
        getLoadingView(msg);
    }

    @Override
    public void onResponse(String msg) {
        dismissLoadingView();
    }

    @Override
    public void showSuccess(RspGetAccount rspGetAccount, String msg) {
        // Kept from the latest successful response; the methods shown here do not read it again.
        this.rspGetAccount = rspGetAccount;

        List<NormalBean> normalList = rspGetAccount.getNormal();
        refreshMainData(normalList);

        // If no account in the response has an OTP key, account management is opened at once.
        boolean isOpenLingpaiBaohu = judgeOpenLingpaiBaohu(normalList);
        if (!isOpenLingpaiBaohu) {
            gotoAccountManage();
        }
    }

    /**
     * Returns true as soon as any account has a non-empty OTP key; a null or empty list gives
     * false.
     */
    private boolean judgeOpenLingpaiBaohu(List<NormalBean> normalList) {
        if (null != normalList && normalList.size() > 0) {
            for (int i = 0; i < normalList.size(); i++) {
                NormalBean item = normalList.get(i);
                String otpkey = item.getOTPKEY();
                if (!Strings.isNullOrEmpty(otpkey)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void verifyTokenSuccess(String opValue, String msg) {
        ivStart.setVisibility(View.GONE);
        flDaojishi.setVisibility(View.VISIBLE);
        // One timestamp is used both for the countdown alignment and for the first code, so the
        // code and the second count refer to the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        String currSecondStr = DateUtil.formatMillsTime(currentTimeMillis, "ss");
        try {
            long currSecond = Long.parseLong(currSecondStr);
            // Budget of two minutes minus the current second. Clicked at second 20, diffTime is
            // 100000 ms.
            diffTime = (120 - currSecond) * 1000;
            Logger.e("data", "点击那一刻的时间秒差------------>" + (60 - currSecond));
            // The first round runs until just past the next whole minute. At second 20 it runs
            // 41000 ms, at second 59 it runs 2000 ms.
            long firstDiffTime = (61 - currSecond) * 1000;
            if (firstDiffTime > 0) {
                cvCountdownView.start(firstDiffTime);
            } else {
                cvCountdownView.stop();
                cvCountdownView.allShowZero();
            }
        } catch (Exception e) {
            showToast("数字转换异常");
        }

        if (null != mCurrentAccount) {
            String otpkey = mCurrentAccount.getOTPKEY();
            if (!Strings.isNullOrEmpty(otpkey)) {
                // The stored OTP key is RSA-encrypted; it is decrypted with Constants.privateKey
                // to get the secret that TotpMd5Util expects.
                String otpSecret = RSAUtils.decrypt(Constants.privateKey, otpkey);
                String otpCode = TotpMd5Util.generate(otpSecret, currentTimeMillis);
                // The code for now + 60 s falls in the following minute. Clicked at 12:00:20, it
                // is the code for 12:01:20, which onEnd shows once the first round finishes.
                nextOtpCode = TotpMd5Util.generate(otpSecret, currentTimeMillis + oneMinuteTime);
                // The code for the click moment is shown at once; nextOtpCode replaces it when the
                // first round ends.
                tvOtpCode.setText(otpCode);
            }
        }
    }

}
