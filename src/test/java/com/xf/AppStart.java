/*
 * Runs the full start once and prints what happened. The log is routed to standard output before
 * the start, the channel id is waited for and printed, and luaCalls drains the UI and GL queues so
 * that Lua calls queued during the start show up in the printed log as well.
 */
package com.xf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): Robolectric is the Android host. MyApplication, then AppActivity
 * through create, start and resume, with the channel mapping stand-in running; the app's log,
 * the calls into Lua included, goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        TestApp.start();
        System.out.println("plugin.tiantuo.GetChannelIdMix() = " + TestApp.channelId());
        // The returned list is not needed here, because the draining is what puts the queued calls
        // into the printed log.
        TestApp.luaCalls();
    }
}
