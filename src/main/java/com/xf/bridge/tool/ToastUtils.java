package com.xf.bridge.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * One shared Toast is reused, so a new text replaces the one showing instead of queueing. It
     * keeps the application context, not the first Activity.
     */
    private static Toast toast = null;

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }
}
