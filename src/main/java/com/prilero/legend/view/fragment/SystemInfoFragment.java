/*
 * Drives the system-information screen: it shows the title, the installed version, a masked user
 * name from the first stored UserInfoModel row, and upgrade status from Bugly's Beta. onCreateView
 * binds the views with ButterKnife and keeps the Unbinder for onDestroyView. initData reads those
 * bound views, so it relies on that binding having been done first. The click handler goes back,
 * opens one of two agreement pages, starts a manual upgrade check, or asks to sign out. A
 * confirmed sign-out clears three local tables and the saved account key, then opens LoginActivity
 * and finishes the tracked activities. onStop cancels OkGo requests tagged with this fragment.
 */
package com.prilero.legend.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prilero.legend.model.db.UserInfoModel;
import com.prilero.legend.model.url.ApiUrl;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.base.BaseFragment;
import com.prilero.legend.view.dialog.CommonDialog;
import com.prilero.legend.view.other.manager.ActivityManager;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.litepal.crud.DataSupport;

public class SystemInfoFragment extends BaseFragment {

    @BindView(R.id.iv_left_button)
    ImageView ivLeftButton;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_right_button)
    TextView tvRightButton;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.tv_upgrade_content)
    TextView tvUpgradeContent;
    @BindView(R.id.ll_check_update)
    LinearLayout llCheckUpdate;
    @BindView(R.id.ll_yinsi_xieyi)
    LinearLayout llYinsiXieyi;
    @BindView(R.id.ll_fuwu_xieyi)
    LinearLayout llFuwuXieyi;
    @BindView(R.id.ll_sign_out)
    LinearLayout llSignOut;

    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_information;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        tvTopTitle.setText(getString(R.string.system_info));
        // The version name is used twice: in the current-version label, and as the fallback
        // upgrade text when Bugly has no upgrade info.
        String appVersionName = AppUtils.getAppVersionName();
        // The localized prefix is joined directly to the version, and tvVersionInfo gets a "v"
        // prefix, so version 1.2.0 shows as "v1.2.0".
        tvCurrentVersion.setText(getString(R.string.current_version).concat(appVersionName));
        tvVersionInfo.setText("v".concat(appVersionName));

        // findFirst returns null when the table has no rows, and the name view then keeps whatever
        // text the layout gives it.
        UserInfoModel userInfoModel = DataSupport.findFirst(UserInfoModel.class);
        if (userInfoModel != null) {
            String fullName = userInfoModel.getFullName();
            // A null or empty name skips the block, so no masked text is set.
            if (!Strings.isNullOrEmpty(fullName)) {
                // Mask the first character of the name
                if (!fullName.startsWith("*")) {
                    // Only the first character is replaced, so "abc" becomes "*bc" and a
                    // one-character name becomes "*".
                    fullName = new StringBuilder(fullName).replace(0, 1, "*").toString();
                }
                tvUserName.setText(fullName);
            }
        }

        // When Bugly returns upgrade info, its version name is shown and the red point is made
        // visible, and a non-manual check runs.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null) {
            String versionName = upgradeInfo.versionName;
            tvUpgradeContent.setText("v".concat(versionName));

            ivRedPoint.setVisibility(View.VISIBLE);
            // This passes false as the first argument, while the click handler's check for the
            // same row passes true.
            Beta.checkUpgrade(false, false);
        } else {
            // With no upgrade info, the installed version is shown here too, and the red point is
            // removed from the layout.
            tvUpgradeContent.setText("v".concat(appVersionName));
            ivRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen here, before initData touches the fields; the Unbinder is kept so
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests tagged with this fragment are cancelled, so no responses arrive for it after it
        // stops.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the view references once the view hierarchy is gone.
        unbinder.unbind();
    }

    /**
     * All five clickable ids go through one switch on the clicked view's id.
     */
    @OnClick({R.id.iv_left_button, R.id.ll_yinsi_xieyi, R.id.ll_fuwu_xieyi, R.id.ll_sign_out, R.id.ll_check_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_button:
                popBackStack(getFragmentManager());
                break;
            case R.id.ll_yinsi_xieyi:
                // Both agreement rows open the same web fragment, each with its own ApiUrl address
                // and string title.
                AgreementWebViewFragment instance = AgreementWebViewFragment
                        .newInstance(ApiUrl.yinsi_xieyi, getString(R.string.yinsi_xieyi));
                goToNextFragment(this, instance, true);
                break;
            case R.id.ll_fuwu_xieyi:
                AgreementWebViewFragment fuwu = AgreementWebViewFragment
                        .newInstance(ApiUrl.fuwu_xieyi, getString(R.string.fuwu_xieyi));
                goToNextFragment(this, fuwu, true);
                break;
            case R.id.ll_sign_out:
                signOut();
                break;
            case R.id.ll_check_update:
                // This is the manual upgrade check started from the update row.
                Beta.checkUpgrade(true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is cleared until the user confirms in the dialog; cancelling leaves the stored data
     * as it is.
     */
    private void signOut() {
        new CommonDialog.Builder(getContext())
                .setMessage(R.string.logout_content_msg)
                .setConfirmButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The user info, NormalBean and AbNormalBean tables are all emptied
                        // locally.
                        DataSupport.deleteAll(UserInfoModel.class);
                        DataSupport.deleteAll(NormalBean.class);
                        DataSupport.deleteAll(AbNormalBean.class);
                        //对上一个账户置空
                        SPUtils.getInstance().put("current_account", "");
                        showToast(R.string.log_out_success_hint);
                        // LoginActivity is started before ActivityManager finishes the tracked
                        // activities.
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
                        ActivityManager.getInstance().finishAllActivity();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public static SystemInfoFragment newInstance() {
        return new SystemInfoFragment();
    }
}
