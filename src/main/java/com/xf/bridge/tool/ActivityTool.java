/*
 * Static access to the engine's current activity, used as the context for assets and for UI-thread
 * work.
 */
package com.xf.bridge.tool;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The running game activity, as the engine holds it.
 */
public class ActivityTool {

    public static Context getContext() {
        return Cocos2dxActivity.getContext();
    }

    public static Cocos2dxActivity getCocos2dxActivity() {
        // Throws ClassCastException if the engine's context is not a Cocos2dxActivity.
        return (Cocos2dxActivity) Cocos2dxActivity.getContext();
    }

    public static void RunOnUiThread(Runnable runnable) {
        // runOnUiThread runs the task at once when called on the UI thread and otherwise posts it
        // there.
        getCocos2dxActivity().runOnUiThread(runnable);
    }
}
