/*
 * Callback contract that a permission request uses to report which requested permissions were
 * granted or denied.
 */
package com.prilero.legend.utils.permission;

import java.util.List;

/**
 * @description 使用第三方库做权限回调
 */
public interface OnPermissionListener {

    void onGranted(List<String> grantedPermission);//已开启权限

    void onDenied(List<String> deniedPermission);//未开启权限

}
