/*
 * Drives AppActivity under Robolectric and checks what it shows and logs: the splash over the GL
 * view and when it is removed, the channel id from the mapping service, each lifecycle call passed
 * on to the SDK, and the exit dialog on back. Every test starts through TestApp.start, which also
 * starts the mapping service, and reads results from the log through TestApp.messages. Main looper
 * time moves only when a test idles it, so the timing checks are exact.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.starjoys.msdk.SJoyMSDK;
import com.xf.main.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import mapping.ChannelMappingServer;
import plugin.tiantuo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsSplashOverGlViewAndInitsTheChannel() throws Exception {
        // ChannelId is static, so it is reset to "0" first; TestApp.channelId waits only while the
        // value is "0".
        tiantuo.ChannelId = "0";
        AppActivity activity = TestApp.start().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The first child of the content view is the game frame, with the GL view at index 0 and
        // the splash image at index 1.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        ImageView splash = (ImageView) frame.getChildAt(1);
        assertEquals(R.drawable.xf_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        // At 5900 ms the splash is still there, and 100 ms later it has been removed, which places
        // its removal between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertEquals(2, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, frame.getChildCount());

        // SDK initialisation logs its app key under the SDK's tag, and the channel id then arrives
        // from the mapping service as 1017.
        assertTrue(TestApp.messages(SJoyMSDK.TAG).contains("init with app key xf-tiantuo-appkey"));
        assertEquals("1017", TestApp.channelId());
    }

    @Test
    public void unknownMappingKeyLeavesChannelIdZero() throws Exception {
        tiantuo.ChannelId = "0";
        // Removing the entry for xfgame-17 leaves the service without an answer, and finally puts
        // the old value back so later tests see the full table.
        String channelId = ChannelMappingServer.TABLE.remove("xfgame-17");
        try {
            TestApp.start();
            // The request returns null when the service has no mapping for the key.
            assertNull(new tiantuo("tiantuo").sendRequestByPostWithHead(
                    "http://service.example:8080" + ChannelMappingServer.PATH + "?mappingKey=xfgame-17"));
        } finally {
            ChannelMappingServer.TABLE.put("xfgame-17", channelId);
        }
        // Runs whatever the start queued on the main thread, after which the id must still be the
        // reset "0".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", tiantuo.GetChannelIdMix());
    }

    @Test
    public void lifeCycleReachesTheSdk() throws Exception {
        ActivityController<AppActivity> controller = TestApp.start();
        AppActivity activity = controller.get();
        // Each controller step reaches the activity's callbacks, and the expected list below
        // records them in order.
        controller.pause().stop().restart().resume();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // ORIENTATION_PORTRAIT is 1, which produces the "onConfigurationChanged 1" entry.
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(config);
        activity.onActivityResult(5, 1, new Intent());
        activity.onRequestPermissionsResult(6, new String[]{"p"}, new int[]{0});
        controller.newIntent(new Intent("again"));
        activity.Exit();
        controller.pause().stop().destroy();
        List<String> sdk = TestApp.messages(SJoyMSDK.TAG);
        // subList starts at the first onStart and drops what creation logged before it; Exit adds
        // no entry of its own between onNewIntent and the final onPause.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                        "onConfigurationChanged 1", "onActivityResult 5 1", "onRequestPermissionsResult 6 [p]",
                        "onNewIntent again", "onPause", "onStop", "onDestroy"),
                sdk.subList(sdk.indexOf("onStart"), sdk.size()));
    }

    @Test
    public void backKeyAsksToExitAndCancelKeepsTheGame() throws Exception {
        AppActivity activity = TestApp.start().get();
        // A key other than back is not consumed and opens no dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowDialog.getLatestDialog());
        // Back is consumed and opens the exit dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels: the app logs its cancel message under zbcq and the activity
        // keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.messages("zbcq").contains("用户取消退出"));
        assertFalse(activity.isFinishing());
    }
}
