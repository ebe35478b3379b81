/*
 * STAND-IN for the Cocos2d-x engine's helper (org.cocos2dx.lib): ends the app's process.
 */
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
