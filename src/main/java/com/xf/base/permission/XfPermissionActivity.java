/*
 * Carries out one permission request for XfPermission. It reads the permissions and explanation
 * from its intent, asks EasyPermissions to request them, and routes the system result back through
 * EasyPermissions to its callbacks. Success is sent as XF_PERMISSION_SUCCESS to
 * XfPermission.mHandler before the activity finishes. On denial it finishes without a message,
 * first showing the app settings dialog if some permission was permanently denied. It sets no
 * layout of its own.
 */
package com.xf.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class XfPermissionActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    // 权限请求码
    private static final int RC_PERMISSION = 0;
    private String[] mPermission;//请求权限
    private String mPermissionMsg;//权限请求说明

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPermission = intent.getStringArrayExtra("permission");
        mPermissionMsg = intent.getStringExtra("permissionMsg");
        // The explanation string is what EasyPermissions shows as the rationale if the user has
        // declined before.
        EasyPermissions.requestPermissions(this, mPermissionMsg, RC_PERMISSION, mPermission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw arrays into onPermissionsGranted / onPermissionsDenied
        // calls and runs the @AfterPermissionGranted method for this request code when everything
        // was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public static boolean checkPermission(Context context, String... perms) {
        // True only when every listed permission is already granted.
        return EasyPermissions.hasPermissions(context, perms);//数组形式
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted: success only when all of them are
        if (requestCode == RC_PERMISSION && perms.size() == mPermission.length) {
            Message msg = Message.obtain();
            msg.what = XfPermission.XF_PERMISSION_SUCCESS;
            XfPermission.mHandler.sendMessage(msg);
            finish();
        }

    }

    @AfterPermissionGranted(RC_PERMISSION)
    private void afterGet() {
        // Checking isFinishing keeps the success message, and so the user's callback, from being
        // sent twice for one request.
        if (isFinishing()) {
            return;//onPermissionsGranted has sent it
        }
        Message msg = Message.obtain();
        msg.what = XfPermission.XF_PERMISSION_SUCCESS;
        XfPermission.mHandler.sendMessage(msg);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only for permissions the user chose never to be asked about
        // again; plain denials just close the activity.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(mPermissionMsg + "\n是否打开设置?").setPositiveButton("设置").setNegativeButton("返回").setTitle("权限设置").build().show();
        }
        finish();
    }
}
