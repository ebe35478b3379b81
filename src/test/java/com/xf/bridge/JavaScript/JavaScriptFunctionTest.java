/*
 * Exercises JavaScriptFunction's image and recording calls on a started AppActivity. openImage is
 * followed into ShowImageActivity, and the recording calls are checked through the music volume
 * and the files in the vipRecord folder, both of which startRecord, stopRecord and cancelRecord
 * change.
 */
package com.xf.bridge.JavaScript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.xf.AppActivity;
import com.xf.TestApp;
import com.xf.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptFunctionTest {

    @Test
    public void openImageShowsItUntilTapped() throws Exception {
        AppActivity activity = TestApp.start().get();
        // The splash drawable is copied into the cache as a real PNG file for openImage to show.
        File image = new File(activity.getCacheDir(), "photo.png");
        try (InputStream png = activity.getResources().openRawResource(R.drawable.xf_splash)) {
            Files.copy(png, image.toPath());
        }
        new JavaScriptFunction(activity).openImage(image.getPath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());

        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        ImageView view = show.findViewById(R.id.dialog_image_iv);
        // The image loads off the main thread, so this polls for up to 5 s, 250 passes of 20 ms,
        // idling the main looper so the result can be posted.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("Glide shows the image", view.getDrawable());
        // A tap on the image finishes the activity.
        view.performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void recordingIsMutedAndGivenAsBase64() throws Exception {
        AppActivity activity = TestApp.start().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is set first so that the mute to 0 and the restore to 7 can be told apart.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/vipRecord");
        JavaScriptFunction js = new JavaScriptFunction(activity);

        js.startRecord();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        File recording = folder.listFiles()[0];
        // The recording file is overwritten with known bytes so the Base64 result can be
        // predicted.
        Files.write(recording.toPath(), "#!AMR voice".getBytes("UTF-8"));
        // stopRecord returns the file's bytes as Base64 with DEFAULT flags, which end in a line
        // break, and restores the volume.
        assertEquals(Base64.encodeToString("#!AMR voice".getBytes("UTF-8"), Base64.DEFAULT), js.stopRecord());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Advances the main looper clock by a second before recording again, and the second
        // recording then adds a second file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js.startRecord();
        assertEquals(2, folder.listFiles().length);
        // Cancelling deletes only the file of the running recording, keeps the first one and
        // restores the volume.
        js.cancelRecord();
        assertEquals(1, folder.listFiles().length);
        assertTrue(recording.exists());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A cancel with nothing recording changes nothing, and stopRecord then gives an empty
        // string.
        js.cancelRecord();
        assertEquals("", js.stopRecord());
    }
}
