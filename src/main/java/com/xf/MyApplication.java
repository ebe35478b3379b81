/*
 * Installs MultiDex once the base context is attached, before onCreate runs, so classes outside
 * the primary dex file can be loaded.
 */
package com.xf;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.starjoys.module.SjoysApplication;

public class MyApplication extends SjoysApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
