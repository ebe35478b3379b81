/*
 * Receives calls from Lua into Java. PopLuaEvent parses a JSON message, builds the event subclass
 * matching its name, attaches the params and hands it to ModuleManager for dispatch. The other
 * static methods forward straight to PlatformTool, most taking a JSON string whose fields that
 * method reads.
 */
package com.xf.bridge.message;

import android.util.Log;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.event.account.EventAccount;
import com.xf.bridge.event.account.EventAccountData;
import com.xf.bridge.event.chat.EventChat;
import com.xf.bridge.event.game.EventGameData;
import com.xf.bridge.event.pay.EventIAP;
import com.xf.bridge.event.pay.EventIAPData;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.tool.PlatformTool;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaMessage {

    //事件推送
    public static void PopLuaEvent(String arg) {
        // Expects a shape like {"LuaEventName":"GAME_DATA_ON_LEVEL_UP","Params":{...}}; text that
        // is not a JSON object throws JSONException, which is printed, and nothing is dispatched.
        try {
            JSONObject jsonObject = new JSONObject(arg);
            // optString yields an empty string when the name is missing, so the switch never
            // receives null and such input falls to the default branch.
            String eventName = jsonObject.optString("LuaEventName");
            // When Params is absent or not an object, optJSONObject returns null, and that null is
            // still set on the event and dispatched.
            JSONObject eventParams = jsonObject.optJSONObject("Params");

            IEvent bridgeEvent = null;
            // Each name picks its category class; several names share one class, which later tells
            // them apart by eventName in AttachModule. Example: GAME_DATA_ON_EXTRA builds an
            // EventGameData that calls onExtra.
            switch (eventName) {
                //account
                case EventDefine.ACCOUNT_LOGIN:
                    bridgeEvent = new EventAccount(eventName);
                    break;
                case EventDefine.ACCOUNT_LOGOUT:
                    bridgeEvent = new EventAccount(eventName);
                    break;

                    //game data
                case EventDefine.GAME_DATA_ON_ROLE_CREATE:
                    bridgeEvent = new EventGameData(eventName);
                    break;
                case EventDefine.GAME_DATA_ON_ENTER_GAME:
                    bridgeEvent = new EventGameData(eventName);
                    break;
                case EventDefine.GAME_DATA_ON_LEVEL_UP:
                    bridgeEvent = new EventGameData(eventName);
                    break;

                    //pay amount
                case EventDefine.IAP_PAY:
                    bridgeEvent = new EventIAP(eventName);
                    break;
                case EventDefine.IAP_DATA_ON_PAY_SUCCESS:
                    bridgeEvent = new EventIAPData(eventName);
                    break;
                case EventDefine.IAP_DATA_ON_PAY_START:
                    bridgeEvent = new EventIAPData(eventName);
                    break;

                    //account data
                case EventDefine.ACCOUNT_DATA_ON_LOGIN:
                    bridgeEvent = new EventAccountData(eventName);
                    break;
                case EventDefine.ACCOUNT_DATA_ON_REGISTER:
                    bridgeEvent = new EventAccountData(eventName);
                    break;
                case EventDefine.GAME_DATA_ON_EXTRA:
                    bridgeEvent = new EventGameData(eventName);
                    break;
                case EventDefine.GAME_DATA_ON_LOG:
                    bridgeEvent = new EventGameData(eventName);
                    break;

                //chat verify
                case EventDefine.CHAT_REAL_TIME_MONITORING:
                    bridgeEvent = new EventChat(eventName);
                    break;

                default:
                    Log.i("BridgeEntry","not defined event name "+ eventName);
                    break;
            }

            // Every case assigns bridgeEvent, so only unknown names leave it null; both log lines
            // are then written and nothing reaches a module.
            if (bridgeEvent == null) {
                Log.e("BridgeEntry","event might have been initialized...");
                return;
            }
            // Params are set before dispatch because the AttachModule methods forward eventParams
            // to the module wrappers.
            bridgeEvent.setEventParams(eventParams);
            ModuleManager.getInstance().dispatchEventToModule(bridgeEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 设备唯一标识
    public static String GetDeviceUniqueSymbol() {
        return PlatformTool.GetDeviceUniqueSymbol();
    }

    //跳转浏览器
    public static void OpenUrl(String arg) {
        // The boolean result from PlatformTool is dropped, so Lua cannot tell whether the JSON arg
        // parsed.
        PlatformTool.OpenUrl(arg);
    }

    //获取设备IP
    public static String GetDeviceIp() {
        return PlatformTool.GetDeviceIp();
    }

    //是否模拟器
    public static boolean GetIsEmulator() {
        return PlatformTool.GetIsEmulator();
    }

    //获取网络类型
    public static String GetNetworkType() {
        return PlatformTool.GetNetworkType();
    }

    //获取sd卡路径
    public static String GetSdCardPath() {
        return PlatformTool.GetSdCardPath();
    }

    //获取电量
    public static String GetElectricity() {
        return PlatformTool.GetElectricity();
    }

    //获取公共配置数据
    public static String GetCommonDataByTagName(String arg) {
        // arg is JSON with a tagName field; the result is null when PluginConfig.xml has no common
        // entry by that name.
        return PlatformTool.GetCommonDataByTagName(arg);
    }

    //获取清单文件配置字符串
    public static String GetMetaDataString(String arg) {
        // arg is JSON whose "arg" field names the manifest meta-data key; a failure yields an
        // empty string here and -1 in the integer form.
        return PlatformTool.GetMetaDataString(arg);
    }

    //获取清单文件配置整数
    public static int GetMetaDataInt(String arg) {
        return PlatformTool.GetMetaDataInt(arg);
    }

    //更新apk
    public static void UpdateApk(String arg) {
        // Blocks the calling thread in a Looper loop once the update starts; see
        // PlatformTool.UpdateApk.
        PlatformTool.UpdateApk(arg);
    }

    //获取properties配置文件内的数据
    public static String GetProValue(String arg) {
        // Returns null, not an empty string, when arg is not valid JSON.
        return PlatformTool.GetProValue(arg);
    }

    //获取充值订单
    public static String GetPaymentItems() {
        return PlatformTool.GetPaymentItems();
    }

    //获取手机信息
    public static String GetMobileInfo() {
        return PlatformTool.GetMobileInfo();
    }

    //Mac地址
    public static String GetMacAddress() {
        return PlatformTool.GetMacAddress();
    }

    //Lua日志
    public static void LuaLog(String arg) {
        PlatformTool.LuaLog(arg);
    }
    //Chat监听
    public static  void ChatVerify(String arg) {
        // arg is JSON carrying an openId; a missing field is only printed and not reported back to
        // Lua.
        PlatformTool.ChatVerify(arg);
    }
}
