/*
 * Checks XfPermission's flow: start opens XfPermissionActivity with an intent, and the test builds
 * that activity from the intent so that its creation makes the request. The outcome either reaches
 * the onSuccessful action or opens the app settings dialog. actions collects every message passed
 * to the action, so an empty list means the action never ran.
 */
package com.xf.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.xf.AppActivity;
import com.xf.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XfPermissionTest {
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
    private static final String[] RECORD_AND_CAMERA = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private final List<String> actions = new ArrayList<>();

    /**
     * Fails unless start launched XfPermissionActivity; the activity returned has been created,
     * started and resumed.
     */
    private XfPermissionActivity ask(AppActivity activity, String[] permissions) {
        XfPermission.getInstance(activity).Permission(permissions).PermissionMsg("需要录音权限").onSuccessful(actions::add).start();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XfPermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(XfPermissionActivity.class, intent).setup().get();
    }

    @Test
    public void grantedPermissionReachesTheAction() throws Exception {
        AppActivity activity = TestApp.start().get();
        // Because the permission is granted before the request, the action runs once the main
        // looper is idled.
        shadowOf(activity.getApplication()).grantPermissions(RECORD);
        assertTrue(XfPermissionActivity.checkPermission(activity, RECORD));
        XfPermissionActivity permission = ask(activity, RECORD);
        shadowOf(Looper.getMainLooper()).idle();
        // The action receives the grant message exactly once, and the permission activity
        // finishes.
        assertEquals(Collections.singletonList("已同意权限"), actions);
        assertTrue(permission.isFinishing());
    }

    @Test
    public void partlyDeniedOpensTheSettingsDialogAndRunsNoAction() throws Exception {
        AppActivity activity = TestApp.start().get();
        // Nothing is granted in this test, so the activity has to ask.
        assertFalse(XfPermissionActivity.checkPermission(activity, RECORD));
        XfPermissionActivity permission = ask(activity, RECORD_AND_CAMERA);
        // RECORD_AUDIO is the first permission requested.
        assertEquals(RECORD[0], shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        // Answers request code 0 with recording granted and camera denied.
        permission.onRequestPermissionsResult(0, RECORD_AND_CAMERA,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(permission).getNextStartedActivity();
        // A partial denial starts the library's settings dialog holder activity and finishes the
        // permission activity without calling the action.
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity", settings.getComponent().getClassName());
        assertTrue(permission.isFinishing());
        assertTrue(actions.isEmpty());
    }
}
