/*
 * STAND-IN for the Starjoys channel SDK (com.starjoys.*), which no registry serves. It works from
 * what it is given, with no sign-in or payment server behind it: the privacy policy is accepted,
 * init needs an app key, login and account switch hand out a fresh token, and pay answers unpaid
 * unless a test's own call to setPayAnswersPaid says otherwise. Role data and the activity's
 * life-cycle calls are written to the log (tag SJoyMSDK).
 */
package com.starjoys.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.starjoys.framework.callback.RSPolicyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class SJoyMSDK {
    public static final String TAG = "SJoyMSDK";
    private static final SJoyMSDK instance = new SJoyMSDK();
    private SJoyMsdkCallback callback;
    private boolean payAnswersPaid = false;

    public static SJoyMSDK getInstance() {
        return instance;
    }

    public void showPrivacyPolicy(Context context, String appkey, RSPolicyResult result) {
        Log.i(TAG, "privacy policy shown and accepted");
        result.onResult(1);
    }

    public void doInit(Context context, String appkey, SJoyMsdkCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(appkey)) {
            Log.i(TAG, "init failed: no app key");
            callback.onInitFail("no app key");
        } else {
            Log.i(TAG, "init with app key " + appkey);
            callback.onInitSuccess();
        }
    }

    public AppConfig getAppConfig(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return new AppConfig(String.valueOf(metaData.get("SJ_APP_ID")), String.valueOf(metaData.get("SJ_CCH_ID")));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Bundle newToken() {
        Bundle bundle = new Bundle();
        bundle.putString("token", UUID.randomUUID().toString());
        return bundle;
    }

    public void userLogin(Context context) {
        callback.onLoginSuccess(newToken());
    }

    public void userSwitch(Context context) {
        callback.onUserSwitchSuccess(newToken());
    }

    // For tests only: whether pay answers paid from now on.
    public void setPayAnswersPaid(boolean paid) {
        payAnswersPaid = paid;
    }

    public void userPay(Activity activity, HashMap<String, String> param) {
        Log.i(TAG, "pay " + param);
        if (payAnswersPaid) {
            Bundle bundle = new Bundle();
            bundle.putString("order_no", param.get("order_no"));
            callback.onPaySuccess(bundle);
        } else {
            callback.onPayFail("pay_fail");
        }
    }

    public void roleCreate(HashMap<String, String> roleInfo) {
        Log.i(TAG, "roleCreate " + roleInfo);
    }

    public void roleEnterGame(HashMap<String, String> roleInfo) {
        Log.i(TAG, "roleEnterGame " + roleInfo);
    }

    public void roleUpgrade(HashMap<String, String> roleInfo) {
        Log.i(TAG, "roleUpgrade " + roleInfo);
    }

    public void openSdkCustomerService(Context context) {
        Toast.makeText(context, "客服中心", Toast.LENGTH_SHORT).show();
    }

    public void doExitGame(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGameSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitGameFail();
                    }
                })
                .show();
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig.orientation);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent.getAction());
    }
}
