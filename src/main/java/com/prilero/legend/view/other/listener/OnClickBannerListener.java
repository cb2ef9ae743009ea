/*
 * Callbacks for selecting a tab position and for clicking a banner view at a position.
 */
package com.prilero.legend.view.other.listener;

import android.view.View;

public interface OnClickBannerListener {


    /**
     * tab点击事件
     */
    void onTabSelected(int position);

    /**
     * banner 点击事件
     */
    void onBannerClick(View item, int position);

}
