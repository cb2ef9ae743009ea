/*
 * Main screen that shows either a test payment fragment or the main page fragment, depending on
 * the CURRENT_PAGE extra, and asks for the common permissions on entry. The back handler decides
 * between exiting the app, normal back navigation, and finishing, based on which fragment is in
 * the content container.
 */
package com.prilero.legend.view.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prilero.legend.R;
import com.prilero.legend.model.data.Constants;
import com.prilero.legend.utils.permission.PermissionXUtils;
import com.prilero.legend.view.base.BaseActivity;
import com.prilero.legend.view.fragment.MainPageFragment;
import com.prilero.legend.view.fragment.test.TestPaymentNativeFragment;
import com.prilero.legend.view.other.manager.ActivityManager;

/**
 * @description 首页
 */
public class MainActivity extends BaseActivity {

    private long exitTime = 0;

    @Override
    protected int getContentID() {
        return R.layout.activity_common_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, which selects MainPageFragment unless
        // Constants.test_payment_native equals 0.
        gotoNextPage(getIntent().getIntExtra(Constants.CURRENT_PAGE, 0) == Constants.test_payment_native
                ? new TestPaymentNativeFragment() : new MainPageFragment());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionXUtils.commonRequestPermission(this, PermissionXUtils.mPermissions);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (currFragment != null) {
            // Only the main page uses the double-press exit, where two presses within 800 ms close
            // every activity.
            if (currFragment instanceof MainPageFragment) {
                if (System.currentTimeMillis() - exitTime > 800) {
                    String hint = getString(R.string.sign_out_hint);
                    showToast(hint);
                    exitTime = System.currentTimeMillis();
                } else {
                    ActivityManager.getInstance().finishAllActivity();//关闭所有Activity
                    finish();
                }
            } else {
                // Other fragments use default back handling, followed by the reverse transition
                // animation.
                super.onBackPressed();
                overridePendingTransition(R.anim.tran_in_pre, R.anim.tran_out_pre);
            }
        } else {
            // With no fragment in the container, the activity simply closes.
            finish();
            overridePendingTransition(R.anim.tran_in_pre, R.anim.tran_out_pre);
        }
    }
}
