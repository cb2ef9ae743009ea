/*
 * Plain stand-in for Tencent Bugly's upgrade module (com.tencent.bugly.beta). The served package
 * (com.tencent.bugly:crashreport_upgrade) throws in Beta.getUpgradeInfo() unless Bugly.init has run, and that init
 * reports to Tencent's servers, which can't be reached from here. Without an upgrade server there is no upgrade
 * info; a manual check says the installed version is the latest.
 */
package com.tencent.bugly.beta;

import com.blankj.utilcode.util.ToastUtils;

public class Beta {

    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence) {
            ToastUtils.showShort(strToastYourAreTheLatestVersion);
        }
    }
}
