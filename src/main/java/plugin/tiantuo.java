/*
 * Bridges the game's Lua side and the SJoyMSDK channel SDK. Game calls such as login, switch, pay,
 * role events and extras become SDK calls, and SDK callbacks go back to the game as
 * JavaMessage.CallLuaGL events. onCreate must run first: it shows the privacy policy, then
 * initializes the SDK on the UI thread and sets isInitSdkSucc, which login checks. It also starts
 * a background channel-id lookup whose result reaches handler and is stored in the static
 * ChannelId. Activity lifecycle events are forwarded to the SDK unchanged, and payBackParams
 * carries the last pay request to the pay-success callback.
 */
package plugin;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.starjoys.framework.callback.RSPolicyResult;
import com.starjoys.msdk.SJoyMSDK;
import com.starjoys.msdk.SJoyMsdkCallback;
import com.xf.bridge.message.JavaMessage;
import com.xf.bridge.module.IModule;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.tool.Utils;
import com.xf.bridge.wrapper.IWrapperAccount;
import com.xf.bridge.wrapper.IWrapperChat;
import com.xf.bridge.wrapper.IWrapperGameData;
import com.xf.bridge.wrapper.IWrapperIAP;
import com.xf.bridge.wrapper.IWrapperIAPData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class tiantuo extends IModule implements IWrapperAccount, IWrapperIAP, IWrapperGameData, IWrapperIAPData, IWrapperChat {

    /**
     * Permission list requested when onExtra receives the "quanxian" name.
     */
    private final static String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Public and static so GetChannelIdMix can read it; it stays "0" until the mapping service
     * answers with something other than "0".
     */
    public static String ChannelId = "0";
    /**
     * Base of the channel lookup; onCreate appends app_id + "-" + cch_id, so app 10 and channel 3
     * give a key of "10-3".
     */
    private String mUrl = "http://service.example:8080/fire-service/date/mappingValue?mappingKey=";
    /**
     * Set by pay to the game's own request plus an "order" field; onPaySuccess sends it back, so a
     * success always reports the most recent pay call.
     */
    private JSONObject payBackParams;
    /**
     * Written only by the SDK init callbacks; login opens the SDK login screen only while this is
     * true.
     */
    private boolean isInitSdkSucc = false;
    /**
     * Created in onCreate before the first lookup thread starts, so it already exists when that
     * thread posts its result.
     */
    private Handler handler;

    /**
     * Blocks on the network, so both callers run it on a new thread. The whole body becomes one
     * string, which is posted to handler as what 1 under the key CHANNEL_ID and also returned. On
     * any IOException it prints the trace, returns null and posts nothing, which ends the lookup
     * chain.
     */
    public String sendRequestByPostWithHead(String requestUrl) {
        Log.i("zbcq","requestUrl="+requestUrl);
        String response = null;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://www.portal.example");
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            connection.setRequestProperty("Charset", "UTF-8");
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
            connection.setDoOutput(true);
            OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
            out.flush();

            StringBuffer resultBuffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String tempLine;

            // readLine drops line terminators, so a body of "a\nb" arrives as "ab".
            while ((tempLine = reader.readLine()) != null) {
                resultBuffer.append(tempLine);
            }
            out.close();
            reader.close();
            response = resultBuffer.toString();

            // The result is handed to handler's looper thread, where handleMessage decides whether
            // to store it or ask again.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_ID", response);
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;

    }

    public tiantuo(String name) {
        super(name);
    }


    // 游戏初始化
    public void onCreate() {
        // The same appkey from the module arguments is used for both the privacy policy and
        // doInit.
        final String appkey = (String) getArgumentMap().get("appkey");
        final SJoyMSDK center = SJoyMSDK.getInstance();

        // SDK init starts only after the privacy policy reports back; the result code i is not
        // read, so init runs whatever it is.
        center.showPrivacyPolicy(ActivityTool.getContext(), appkey, new RSPolicyResult() {
            @Override
            public void onResult(int i) {
                // doInit is posted to the UI thread.
                ActivityTool.RunOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        SJoyMSDK.getInstance().doInit(ActivityTool.getContext(), appkey, new SJoyMsdkCallback() {

                            @Override
                            public void onInitSuccess() {
                                // 初始化成功回调
                                Log.i("zbcq", "初始化成功，游戏中不需要此提示");
                                isInitSdkSucc = true;
                            }

                            @Override
                            public void onInitFail(String msg) {
                                // 初始化失败回调
                                Log.i("zbcq", "初始化失败，提示玩家退出重新进入");
                                isInitSdkSucc = false;
                                // The failure toast is posted to the activity's UI thread.
                                ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActivityTool.getContext(), "初始化失败！请退出游戏重试！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onLoginSuccess(Bundle bundle) {
                                // 登录成功回调
                                Log.i("zbcq", "登录成功");
                                // LoginCallBack builds the payload sent to Lua and the other
                                // modules.
                                LoginCallBack(bundle);

                            }

                            @Override
                            public void onLoginFail(String msg) {
                                // 登录失败回调
                                if ("login_cancel".equals(msg))
                                    Log.i("zbcq", "取消登录:\n" + msg);
                                else
                                    Log.i("zbcq", "登录失败:\n" + msg);

                            }

                            @Override
                            public void onUserSwitchSuccess(final Bundle bundle) {
                                // 切换登录回调
                                Log.i("zbcq", "切换帐号成功");
                                // Lua is first told of a logout; 1500 ms later it gets a login for
                                // the new account, so the two events arrive in that order. The
                                // Handler created here uses the looper of the thread running this
                                // callback.
                                JavaMessage.CallLuaGL(JavaMessage.ON_LOGIN_OUT);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoginCallBack(bundle);
                                    }
                                }, 1500);
                            }

                            @Override
                            public void onUserSwitchFail(String msg) {
                                // 切换失败回调
                                if ("switch_cancel".equals(msg))
                                    Log.i("zbcq", "取消切换:\n" + msg);
                                else
                                    Log.i("zbcq", "切换失败:\n" + msg);
                            }

                            @Override
                            public void onPaySuccess(Bundle bundle) {
                                Log.i("zbcq", "支付成功，请在游戏内发货");
                                // The game receives its own pay request plus the generated order
                                // number, not the SDK's bundle.
                                JavaMessage.CallLuaGL(JavaMessage.ON_PAY_SUCCESS, payBackParams.toString());
                            }

                            @Override
                            public void onPayFail(String msg) {
                                if ("pay_cancel".equals(msg))
                                    Log.i("zbcq", "取消支付:\n" + msg);
                                else
                                    Log.i("zbcq", "支付失败:\n" + msg);
                            }

                            @Override
                            public void onExitGameSuccess() {
                                Log.i("zbcq", "请CP进行游戏内退出操作");
                                // Ends the engine and then the process once the player confirms
                                // the SDK exit dialog.
                                Cocos2dxHelper.terminateProcess();
                                System.exit(1);
                            }

                            @Override
                            public void onExitGameFail() {
                                Log.i("zbcq", "用户取消退出");
                            }

                            @Override
                            public void onLogoutSuccess() {
                                Log.i("zbcq", "用户登出");
                                JavaMessage.CallLuaGL(JavaMessage.ON_LOGIN_OUT);
                                // A logout at once reopens SDK login, so the player goes straight
                                // back to the login screen.
                                SJoyMSDK.getInstance().userLogin(ActivityTool.getContext());
                            }

                            @Override
                            public void onLogoutFail(String msg) {
                            }
                        });
                    }
                });
            }
        });
        // For what 1, a "0" response starts another lookup on a new thread, with no delay between
        // tries, until a different value arrives. That value is stored in ChannelId. A failed
        // request posts nothing, so a null channelId never reaches this code.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                Bundle dataBundle = msg.getData();
                String channelId = dataBundle.getString("CHANNEL_ID");
                if (msg.what == 1) {
                    if (channelId.equals("0")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                sendRequestByPostWithHead(mUrl + SJoyMSDK.getInstance().getAppConfig(ActivityTool.getContext()).getApp_id() + "-" + SJoyMSDK.getInstance().getAppConfig(ActivityTool.getContext()).getCch_id());
                            }
                        }).start();
                    } else {
                        ChannelId = channelId;
                    }
                }

            }
        };
        // First lookup; it runs on its own thread because sendRequestByPostWithHead blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendRequestByPostWithHead(mUrl + SJoyMSDK.getInstance().getAppConfig(ActivityTool.getContext()).getApp_id() + "-" + SJoyMSDK.getInstance().getAppConfig(ActivityTool.getContext()).getCch_id());
            }
        }).start();
    }

    /**
     * Returns "0" until a lookup has returned a non-"0" value.
     */
    public static String GetChannelIdMix() {
        return ChannelId;
    }

    @Override
    public void getVerify(JSONObject jsonObject) {
        Log.i("zbcq","getVerify");
        // When Utils.isFastClick reports true, returns without any reply to Lua.
        if (Utils.isFastClick()) {
            return;
        }
        // Always answers "success" under chatMonitoring; the JSON argument is not read.
        JavaMessage.CallLuaGL(JavaMessage.chatMonitoring, "success");
    }

    /**
     * The account comes from the app config, not from the login bundle: app_id + "_" + cch_id, so
     * app 10 and channel 3 give "10_3". The token is read from the bundle key "token". A
     * JSONException is only printed, leaving the payload without those fields. The payload goes to
     * Lua and then to every module through the method name "onLoginSuccess".
     */
    private void LoginCallBack(Bundle bundle) {
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.putOpt("account", SJoyMSDK.getInstance().getAppConfig(ActivityTool.getContext()).getApp_id() + "_" + SJoyMSDK.getInstance().getAppConfig(ActivityTool.getContext()).getCch_id());
            statusJson.putOpt("token",bundle.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("zbcq", "LoginCallBack:"+statusJson.optString("account"));
        JavaMessage.CallLuaGL(JavaMessage.ON_LOGIN_SUCCESS, statusJson.toString());
        ModuleManager.getInstance().invokeMethodInModulesByName("onLoginSuccess", statusJson);
    }

    /**
     * Each lifecycle method passes straight to the same-named method of the SDK singleton.
     */
    public void onStart() {
        SJoyMSDK.getInstance().onStart();
    }

    public void onRestart() {
        SJoyMSDK.getInstance().onRestart();
    }

    public void onResume() {
        SJoyMSDK.getInstance().onResume();
    }

    public void onPause() {
        SJoyMSDK.getInstance().onPause();
    }

    public void onStop() {
        SJoyMSDK.getInstance().onStop();
    }

    public void onDestroy() {
        SJoyMSDK.getInstance().onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SJoyMSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Activity results and permission results are forwarded too, including the answer to the
     * permission request made in onExtra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SJoyMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SJoyMSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void onNewIntent(Intent intent) {
        SJoyMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void login(JSONObject jsonObject) {

        // Before init succeeds, a login call opens nothing, but the loading view below is hidden
        // either way.
        if (isInitSdkSucc) {
            ActivityTool.getCocos2dxActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SJoyMSDK.getInstance().userLogin(ActivityTool.getCocos2dxActivity());
                }
            });
        }
        JavaMessage.CallLuaGL(JavaMessage.HIDE_LOADING_VIEW);
    }

    @Override
    public void logout(JSONObject jsonObject) {
        // Logout maps to an SDK account switch; the outcome arrives through onUserSwitchSuccess or
        // onUserSwitchFail.
        SJoyMSDK.getInstance().userSwitch(ActivityTool.getCocos2dxActivity());
    }

    @Override
    public void pay(JSONObject jsonObject) {
        long time = new Date().getTime();
        // The first ten digits of the 13-digit millisecond time are whole seconds, for example
        // 1234567890123 becomes "1234567890".
        String seconds = String.valueOf(time).substring(0, 10);
        // The order number is extern followed by those seconds, so extern "abc" gives
        // "abc1234567890".
        String cpOrderNo = jsonObject.optString("extern") + seconds;
        String money = jsonObject.optString("money");
        String roleID = jsonObject.optString("pid");
        String roleName = jsonObject.optString("pname");
        String serverID = jsonObject.optString("sid");
        String serverName = jsonObject.optString("sname");
        String roleLevel = jsonObject.optString("level");
        try {
            // The caller's object is kept and changed in place, so "order" is also added to
            // jsonObject itself.
            payBackParams=jsonObject;
            payBackParams.putOpt("order", cpOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("money", money);// 金额（元）
        param.put("order_no", cpOrderNo);// 订单号
        // money is read as whole yuan and multiplied by 100 for the product name, so "6" gives
        // "600元宝".
        param.put("order_name", Integer.parseInt(money) * 100 + "元宝");// 商品名
        param.put("order_ext", jsonObject.optString("extern"));// 透传信息
        param.put("role_id", roleID);// 角色id
        param.put("role_name", roleName);// 角色名
        param.put("role_level", roleLevel);// 角色等级
        param.put("server_id", serverID);// 区服id
        param.put("server_name", serverName);// 区服名
        param.put("prepare_id", "");// 合作方订单
        SJoyMSDK.getInstance().userPay(ActivityTool.getCocos2dxActivity(), param);
        // The loading view is hidden as soon as the SDK has the request; the result arrives later
        // through onPaySuccess or onPayFail in onCreate.
        JavaMessage.CallLuaGL(JavaMessage.HIDE_LOADING_VIEW);
    }

    @Override
    public void onPayStart(JSONObject jsonObject) {

    }

    @Override
    public void onPaySuccess(JSONObject jsonObject) {

    }

    /**
     * Maps the game's keys to the SDK's role keys. Missing string keys become "" through
     * optString, and a missing ctime gives "0". partyName and extra are fixed values.
     */
    private HashMap<String, String> getRoleInfo(JSONObject jsonObject) {
        // 角色信息

        HashMap<String, String> roleInfo = new HashMap<>();
        roleInfo.put("roleId", jsonObject.optString("pid"));// 角色id
        roleInfo.put("roleName", jsonObject.optString("pname"));// 角色名
        roleInfo.put("roleLevel", jsonObject.optString("level"));// 角色等级
        roleInfo.put("serverId", jsonObject.optString("sid"));// 区服id
        roleInfo.put("serverName", jsonObject.optString("sname"));// 区服名
        roleInfo.put("balance", jsonObject.optString("balance"));// 角色余额
        roleInfo.put("vip", jsonObject.optString("vip"));// vip等级
        roleInfo.put("partyName", "无");// 帮派名称
        roleInfo.put("extra", "");// 透传信息
        roleInfo.put("timeCreate", jsonObject.optLong("ctime") + "");// 角色创建时间
        return roleInfo;
    }

    @Override
    public void onRoleCreate(JSONObject jsonObject) {
        HashMap<String, String> roleInfo = getRoleInfo(jsonObject);
        // A missing or zero ctime is replaced with the current time in seconds, overwriting the
        // "0" that getRoleInfo stored.
        long timeCreate = jsonObject.optLong("ctime");
        if (timeCreate == 0) {
            timeCreate = System.currentTimeMillis() / 1000;
        }
        roleInfo.put("timeCreate", timeCreate + "");
        SJoyMSDK.getInstance().roleCreate(roleInfo);
        Log.i("SysInfo", "==onRoleCreate==" + jsonObject + "---timeCreate=" + timeCreate);
    }

    @Override
    public void onEnterGame(JSONObject jsonObject) {
        HashMap<String, String> roleInfo = getRoleInfo(jsonObject);
        SJoyMSDK.getInstance().roleEnterGame(roleInfo);
        Log.i("SysInfo", "==onEnterGame==" + jsonObject);
    }

    @Override
    public void onLevelUp(JSONObject jsonObject) {
        HashMap<String, String> roleInfo = getRoleInfo(jsonObject);
        // 角色升级时间
        long timeLevelUp = getWebsiteDatetime();
        if (timeLevelUp == 0) {
            timeLevelUp = System.currentTimeMillis() / 1000;
        }
        roleInfo.put("timeLevelUp", timeLevelUp + "");
        SJoyMSDK.getInstance().roleUpgrade(roleInfo);
        Log.i("SysInfo", "==onLevelUp==" + jsonObject + "---timeLevelUp=" + timeLevelUp);
    }

    @Override
    public void onLogData(JSONObject jsonObject) {

    }

    @Override
    public void onExtra(JSONObject jsonObject) {
        // A missing name reads as "" and, like any other unknown name, does nothing. "kefu" opens
        // SDK customer service, and "quanxian" asks for RECORD_AUDIO with request code 0.
        String name = jsonObject.optString("name");
        if (name.equals("kefu")) {
            SJoyMSDK.getInstance().openSdkCustomerService(ActivityTool.getContext());
        } else if (name.equals("quanxian")) {
            EasyPermissions.requestPermissions(ActivityTool.getCocos2dxActivity(), "游戏需要必要的权限以便正常运行。", 0, permissions);
        }
    }

    public void Exit() {

    }

    /**
     * Every key press opens the SDK exit flow, whatever keyCode is; confirming it ends in
     * onExitGameSuccess.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        SJoyMSDK.getInstance().doExitGame(ActivityTool.getContext());
    }

    // 网络时间只写入日志，返回的始终是本机时间（秒）
    private static long getWebsiteDatetime() {
        // The outer catch of Throwable swallows anything the lookup throws, so the method always
        // reaches its return.
        try {
            try {
                URL url = new URL("http://www.baidu.com");//取得资源对象
                URLConnection uc = url.openConnection();//生成连接对象
                uc.connect(); //发出连接
                // getDate gives milliseconds from the response's Date header, or 0 if it is
                // missing; the value is only logged.
                long ld = uc.getDate(); //取得网站日期时间
                long timeTag = ld / 1000;
                Log.i("SysInfo", "获取网络时间：" + timeTag);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable eo) {

        }
        // The result is always the device clock in seconds, whatever the network returned.
        return System.currentTimeMillis() / 1000;

    }
}
