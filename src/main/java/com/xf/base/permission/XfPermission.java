/*
 * Builds a permission request: a single shared instance collects the permissions, an explanation
 * text and a success callback, then start() opens XfPermissionActivity with the first two as
 * intent extras. The activity reports success by posting XF_PERMISSION_SUCCESS to the static
 * mHandler, which calls the stored action. Context and callback are static, so each getInstance
 * call replaces the context, and a later onSuccessful replaces the callback of any request still
 * pending.
 */
package com.xf.base.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class XfPermission {
    static public int XF_PERMISSION_SUCCESS = 100;//成功监听码
    private static XfPermission mXfPermission = new XfPermission();
    private String[] mPermission;
    private String mPermissionMsg;
    private static Context mContext;
    private static XfAction mXfAction = null;

    public static XfPermission getInstance(Context context) {
        // The context is overwritten on every call; start() uses whichever context was passed
        // last.
        mContext = context;
        return mXfPermission;
    }

    public XfPermission Permission(String[] permission) {
        mPermission = permission;
        return mXfPermission;
    }

    public XfPermission PermissionMsg(String permissionMsg) {
        mPermissionMsg = permissionMsg;
        return mXfPermission;
    }

    public XfPermission onSuccessful(XfAction xfAction) {
        mXfAction = xfAction;
        return mXfPermission;
    }

    public XfPermission start() {
        // start() quietly does nothing if either the permissions or the message was never set, yet
        // still returns the instance for chaining.
        if (mPermission != null && mPermissionMsg != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, XfPermissionActivity.class);
            intent.putExtra("permission", mPermission);
            intent.putExtra("permissionMsg", mPermissionMsg);
            mContext.startActivity(intent);
        }
        return mXfPermission;
    }

    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the success code is handled; any other message is ignored.
            if (msg.what == XF_PERMISSION_SUCCESS) {
                mXfAction.onAction("已同意权限");
            }
        }
    };

    private XfPermission() {

    }


}
