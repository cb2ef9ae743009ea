/*
 * Runs runtime permission requests through the PermissionX library for an activity or a fragment,
 * and reports the outcome to an optional OnPermissionListener. Each public overload builds a
 * PermissionMediator from its host and passes it, together with a Context, to the shared private
 * requestPermission. That method either reports everything granted at once on
 * pre-runtime-permission setups, or sets up the dialog colours, the explain-reason and settings
 * callbacks, and the result callback before starting the request. When no listener is passed, a
 * denial only produces a toast.
 */
package com.prilero.legend.utils.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilero.legend.R;
import com.prilero.legend.utils.common.MyToast;
import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.Arrays;
import java.util.List;

/**
 * @description 使用第三方库做权限申请
 */
public class PermissionXUtils {
    //申请权限
    public static final String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Narrower set with only the storage read and write permissions, for callers that need no
     * location access.
     */
    public static String[] mWritePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 请求权限
     *
     * @param mActivity
     */
    public static void commonRequestPermission(FragmentActivity mActivity, final String[] mPermissions) {
        // The mediator is tied to this activity, so the library's dialogs and results are bound to
        // it.
        PermissionMediator permissionMediator = PermissionX.init(mActivity);
        requestPermission(mActivity, permissionMediator, mPermissions, null);
    }

    public static void commonRequestPermission(FragmentActivity mActivity, final String[] mPermissions, OnPermissionListener onPermissionListener) {
        PermissionMediator permissionMediator = PermissionX.init(mActivity);
        requestPermission(mActivity, permissionMediator, mPermissions, onPermissionListener);
    }

    public static void commonRequestPermission(Fragment mFragment, final String[] mPermissions) {
        PermissionMediator permissionMediator = PermissionX.init(mFragment);
        // The fragment's context is what the toasts and the application-info check below use.
        requestPermission(mFragment.getContext(), permissionMediator, mPermissions, null);
    }

    public static void commonRequestPermission(Fragment mFragment, final String[] mPermissions, OnPermissionListener onPermissionListener) {
        PermissionMediator permissionMediator = PermissionX.init(mFragment);
        requestPermission(mFragment.getContext(), permissionMediator, mPermissions, onPermissionListener);
    }

    /**
     * Shared by all four overloads: data flows mediator, permission array, host context, then the
     * listener, which may be null.
     */
    private static void requestPermission(final Context mContext, PermissionMediator permissionMediator, String[] mPermissions, OnPermissionListener onPermissionListener) {
        // Runtime permissions start at API 23. On older devices, or when the app targets below 23,
        // the permissions were granted at install, so nothing is requested and onGranted is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mContext.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            // The whole requested array is reported as granted, because the system already granted
            // it at install time.
            if (onPermissionListener != null) onPermissionListener.onGranted(Arrays.asList(mPermissions));
            return;
        }

        // One message serves both the explain-reason toast and the toast shown after a denied
        // result.
        final String message = "您拒绝了一些权限，将导致一些功能无法正常使用！";
        // The builder calls must all come before request(), which is the call that actually starts
        // the permission flow.
        permissionMediator.permissions(mPermissions)
                //设置弹窗样式
                .setDialogTintColor(R.color.title_bg_color, R.color.colorAccent1)
                //请求权限说明的回调
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // This callback only shows a toast; it does not open a dialog to ask for
                        // the permissions again.
                        MyToast.showShort(mContext, message);
                    }
                })
                //前往设置界面的回调
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        // Shows the library's dialog asking the user to enable the still-denied
                        // permissions by hand in the app's settings screen.
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消");
                    }
                })
                //请求权限结果的回调
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (onPermissionListener != null) {
                            if (!allGranted) {
                                // The toast appears only when at least one permission was actually
                                // denied, and onDenied still runs afterwards.
                                if (deniedList.size() > 0) MyToast.showShort(mContext, message);
                                onPermissionListener.onDenied(deniedList);
                            } else {
                                onPermissionListener.onGranted(grantedList);
                            }
                        } else {
                            // Without a listener the result has no other effect, so a denial only
                            // shows the toast.
                            if (!allGranted && deniedList.size() > 0) MyToast.showShort(mContext, message);
                        }
                    }
                });

    }
}
