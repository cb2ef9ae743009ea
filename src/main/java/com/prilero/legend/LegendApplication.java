/*
 * Initialises the LitePal database layer and the utilcode Utils helpers with the application
 * context when the process starts, before any activity is created.
 */
package com.prilero.legend;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

/**
 * 应用入口：初始化数据库和工具类
 */
public class LegendApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        Utils.init(this);
    }
}
