/*
 * Stores the application Context in a static field when onCreate runs and initializes LitePal with
 * it, so getContext returns null before that point.
 */
package com.zenrolix.easytranslate;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * 全局Application：提供全局Context，并启动数据库
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(context);
    }

    public static Context getContext() {
        return context;
    }
}
