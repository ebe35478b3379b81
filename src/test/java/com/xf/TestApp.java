/*
 * start builds the app the way the tests need it; channelId and luaCalls wait for work that the
 * start leaves running on other threads; messages reads what was logged under a tag. The app's
 * results are read from Robolectric's log rather than returned, so each helper reports state that
 * the app wrote while starting.
 */
package com.xf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xf.bridge.tool.ActivityTool;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mapping.ChannelMappingServer;
import plugin.tiantuo;

/** Starts the app as Android does, and reads what it said to Lua and to the SDK stand-in. */
public final class TestApp {

    /** MyApplication is made by Robolectric; AppActivity is created, started and resumed. */
    public static ActivityController<AppActivity> start() throws Exception {
        // The mapping service must be listening before the activity starts, because starting asks
        // it for the channel id.
        ChannelMappingServer.start();
        // setup also runs postCreate and makes the activity visible.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Waits up to five seconds for tiantuo's channel id to arrive from the mapping service. */
    public static String channelId() throws InterruptedException {
        // 250 passes of 20 ms give the five seconds, and each pass idles the main looper so that a
        // result posted there can land; if nothing arrives, "0" comes back.
        for (int i = 0; i < 250 && "0".equals(tiantuo.GetChannelIdMix()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tiantuo.GetChannelIdMix();
    }

    /** The calls made into Lua so far, each "name(arg)", once the UI and GL threads ran what was queued. */
    public static List<String> luaCalls() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch is counted down by a task queued on the GL thread, so reaching it shows the GL
        // thread got through the work queued before it.
        ActivityTool.getCocos2dxActivity().runOnGLThread(latch::countDown);
        // A timeout is not reported; after five seconds the log is read as it stands.
        latch.await(5, TimeUnit.SECONDS);
        return messages(Cocos2dxLuaJavaBridge.TAG);
    }

    public static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        // Items come in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
