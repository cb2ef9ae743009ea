/*
 * Scales sizes to the device by comparing the screen width with a 720 px standard; for example a
 * 1080 px screen gives a ratio of 1.5. getScreen10px multiplies that ratio by 10 and truncates,
 * giving 15 for 1.5.
 */
package com.prilero.legend.utils.common;

import com.blankj.utilcode.util.ScreenUtils;

public class ZqScreenUtils {

    /**
     * Throws so that no instance can be made, even by reflection.
     */
    private ZqScreenUtils() {
        //utility class ,can't instantiate
        throw new UnsupportedOperationException("u can't instantiate me...");

    }

    //px
    private static final double stdScreenWidth = 720;

    /**
     * 获取以720为准手机屏幕比例,一般用于修正还原更多手机的屏幕大小
     *
     * @return 当前手机与720屏幕比值
     */

    public static double getScreenPercent() {
        int screenWidth = ScreenUtils.getScreenWidth();

        Logger.e("data", "屏幕宽度--->" + screenWidth);
        double realPercent = ComputeUtil.div(screenWidth, stdScreenWidth, 6);
        //修正后的比例
        Logger.e("data", "屏幕比率--->" + realPercent);
        return realPercent;
    }

    public static int getHalfScreenWidth() {
        // Integer division drops the odd pixel; for example 1081 gives 540.
        int screenHalfWidth = ScreenUtils.getScreenWidth() / 2;
        Logger.e("data", "半屏宽度--->" + screenHalfWidth);
        return screenHalfWidth;
    }

    public static int getScreen10px() {
        return (int) ComputeUtil.mul(getScreenPercent(), 10);
    }
}
