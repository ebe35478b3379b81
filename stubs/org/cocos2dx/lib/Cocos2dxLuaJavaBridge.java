/*
 * STAND-IN for the Cocos2d-x engine's Java-to-Lua bridge (org.cocos2dx.lib). No Lua runs here:
 * each call that would reach a Lua global function is written to the log (tag Cocos2dxLuaJavaBridge).
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * The engine's method is native, calls the Lua global function and returns an int; this one
     * only logs and returns nothing.
     */
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + "(" + value + ")");
    }
}
