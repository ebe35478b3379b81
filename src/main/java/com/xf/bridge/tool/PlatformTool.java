/*
 * Implements the device, configuration and platform queries that LuaMessage exposes to Lua. Most
 * methods take a JSON string, read one or two fields, query Android services through
 * ActivityTool's context or parse bundled config files, and return a string that is usually empty
 * rather than null on failure. GetMacAddress builds on GetLocalIp, and GetCommonDataByTagName on
 * GetCommonDataByKey; all methods are static and no state is kept between calls.
 */
package com.xf.bridge.tool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xf.bridge.parser.DomProParser;
import com.xf.bridge.parser.DomXmlParser;
import com.xf.bridge.tool.update.UpdateHandler;
import com.xf.chat.track.XFChatTrack;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class PlatformTool {

    //获取设备唯一标识符
    public static String GetDeviceUniqueSymbol() {
        // Any exception from the telephony lookup, such as a missing permission, is swallowed and
        // the empty default kept; a null id is also turned into an empty string.
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ActivityTool.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }catch (Exception e){
        }
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    //跳转浏览器
    public static boolean OpenUrl(String arg) {
        // Returns true once the JSON parses and the worker thread is started; whether the browser
        // actually opens is not reported. A missing url field becomes an empty string and is still
        // passed to the intent.
        try {
            JSONObject jsonObject = new JSONObject(arg);
            final String url = jsonObject.optString("url");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.addCategory(Intent.CATEGORY_BROWSABLE);
                    it.setData(uri);
                    ActivityTool.getContext().startActivity(it);
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //获取设备IP
    public static  String GetDeviceIp(){
        String deviceIp = GetLocalIp();
        if(deviceIp == null){
            deviceIp = "";
        }
        return deviceIp;
    }

    public static void ChatVerify(String arg) {
        try
        {
            // getString, unlike optString, throws when openId is missing; the exception is printed
            // and no chat check is started.
            JSONObject jObject = new JSONObject(arg);
            String openId = jObject.getString("openId");
            Log.i("zbcq", "openId=" + openId);
            XFChatTrack.onChatCheck(ActivityTool.getCocos2dxActivity(),openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取本机IP
    public static String GetLocalIp()
    {
        WifiManager wifiManager = (WifiManager) ActivityTool.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return (ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "." + (ipAddress >> 24 & 0xff);
    }

    //是否是模拟器
    public static boolean GetIsEmulator() {

        // Returns true at the first of these QEMU files found; if none exists the device is
        // reported as not an emulator.
        String[] knownFiles = {
                "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace",
                "/system/bin/qemu-props"
        };

        for( int i = 0; i < knownFiles.length; i++ )
        {
            File qemuFile = new File( knownFiles[i] );
            if ( qemuFile.exists() )
            {
                return true;
            }
        }

        return false;
    }

    //获取网络类型
    public static String GetNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ActivityTool.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or a type other than Wi-Fi or mobile, yields an empty string.
        if(info!=null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI){
                return "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped into generation labels; any subtype not listed here
                // returns an empty string.
                switch (info.getSubtype()) {
                    //2G
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    //3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    //4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "";
                }
            }
        }
        return "";
    }

    //获取sd卡路径
    public static String GetSdCardPath() {
        // The path is returned only in the MEDIA_MOUNTED state; any other storage state gives an
        // empty string.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return "";
    }

    //获取PluginConfig.xml内公共配置字符串
    public static String GetCommonDataByTagName(String arg) {
        JSONObject jsonObject;
        String commonData = "";
        try {
            jsonObject = new JSONObject(arg);
            String tagName = jsonObject.optString("tagName");
            // The result stays empty for malformed JSON but can be null when the tag is absent,
            // because GetCommonDataByKey returns the map lookup as is.
            commonData =  GetCommonDataByKey(tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return commonData;
    }

    //获取PluginConfig.xml内公共配置字符串
    public static String GetCommonDataByKey(String key) {
        // PluginConfig.xml is parsed afresh on every call; nothing is cached.
        DomXmlParser domXmlParser = new DomXmlParser("PluginConfig.xml");
        Map<String, String> commonsData = domXmlParser.parseCommons();
        return commonsData.get(key);
    }


    //获取AndroidManifest.xml配置字符串
    public static String GetMetaDataString(String arg) {
        String key = "";
        try {
            JSONObject jsonObject = new JSONObject(arg);
            key = jsonObject.optString("arg");

            PackageManager packageManager = ActivityTool.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ActivityTool.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Any failure, including an unknown package or a manifest with no meta-data bundle,
            // lands in the catch and yields an empty string; a missing key returns null from the
            // bundle.
            return applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取AndroidManifest.xml配置整数
    public static int GetMetaDataInt(String arg) {
        String key = "";
        try {
            JSONObject jsonObject = new JSONObject(arg);
            key = jsonObject.optString("arg");

            PackageManager packageManager = ActivityTool.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ActivityTool.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing or non-integer key, so 0 is ambiguous; -1
            // comes back only when an exception occurs.
            return applicationInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //获取设备电量
    public static String GetElectricity() {
        String elects = "";
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing to updates.
        Intent batteryInfoIntent = ActivityTool.getContext().registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The float cast keeps the fraction. Example: level 57 and scale 100 give 0.57, returned
        // as the string "0.57".
        float ratio = (float)level/scale;
        elects += ratio;
        return elects;
    }

    //更新apk
    public static void UpdateApk(String arg) {
        try
        {
            JSONObject jObject = new JSONObject(arg);
            final  String updateUrl = jObject.optString("url");
            // Looper.prepare gives this thread a message queue for UpdateHandler; it throws if the
            // thread already has one, so the call must come from a thread without a Looper, and
            // loop() then blocks this method until the looper quits.
            Looper.prepare();
            UpdateHandler.updateAPK(updateUrl);
            Looper.loop();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取properties配置文件内的数据
    public static String GetProValue(String arg){

       JSONObject jObject;
        try {
            jObject = new JSONObject(arg);
            String fileName = jObject.optString("fileName");
            String key = jObject.optString("key");

            // Returns whatever DomProParser.getArg gives for the key; fileName and key default to
            // empty strings when missing.
            DomProParser parser = new DomProParser(fileName);
            return parser.getArg(key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取订单配置
    public static String GetPaymentItems() {
        DomXmlParser domXmlParser = new DomXmlParser("PluginConfig.xml");

        // Each payment element becomes one JSON object with its money, id and img attributes, and
        // DOM getAttribute gives an empty string for an absent attribute. Example: one item yields
        // [{"money":"6","id":"a","img":"b"}].
        ArrayList<Element> paymentItems = domXmlParser.parsePayments();

        org.json.JSONArray jsonArray = new org.json.JSONArray();
        try {
            for(int i =0; i<paymentItems.size(); i++){
                JSONObject jsonObject = new JSONObject();
                Element item = paymentItems.get(i);
                String money = item.getAttribute("money");
                String itemId = item.getAttribute("id");
                String itemImg = item.getAttribute("img");

                jsonObject.put("money", money);
                jsonObject.put("id", itemId);
                jsonObject.put("img", itemImg);
                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    //获取手机信息
    public static String GetMobileInfo()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SysVersion",android.os.Build.VERSION.RELEASE);
            // Mobile joins brand and model with a single space.
            jsonObject.put("Mobile",android.os.Build.BRAND + " " + android.os.Build.MODEL);
            jsonObject.put("Build",android.os.Build.ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String GetMacAddress()
    {
        String macAddress = "";
        try {
            // Looks up the network interface that owns the Wi-Fi IPv4 address and reads its
            // hardware address; any failure, such as no interface for that address, leaves an
            // empty string.
            byte[] hardwareAddress = NetworkInterface.getByInetAddress(InetAddress.getByName(GetLocalIp())).getHardwareAddress();
            macAddress = byte2hex(hardwareAddress);
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return macAddress;
    }

    /**
     * 二行制转字符串
     */
    private static String byte2hex(byte[] b) {
        // Each byte becomes exactly two lowercase hex digits with no separators. Example: {0x0A,
        // 0xFF} gives "0aff"; the initial capacity is only a sizing hint.
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        for (byte aB : b) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & aB);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                sb.append("0");
                sb.append( tmp );
            } else {
                sb.append( tmp );
            }
        }
        return String.valueOf(sb);
    }

	public static void LuaLog(String arg) {
		try {
			JSONObject jsonObject = new JSONObject(arg);
			// Writes the msg field of the JSON under the BridgeEntry tag; a missing msg logs an
			// empty line.
			Log.i("BridgeEntry",jsonObject.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
