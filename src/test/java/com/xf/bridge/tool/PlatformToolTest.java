/*
 * Calls LuaMessage's query functions, mostly with a small JSON argument, and checks each answer
 * against what the test set up: the app's config files and manifest meta-data, Robolectric shadows
 * of telephony, wifi, connectivity, battery and storage, and the intents the activity starts. For
 * text that is not JSON it pins the answer each function gives, which differs from one function to
 * the next: an empty string, null, -1 or false. UpdateApk runs against a local HttpServer so that
 * the download, the saved file, the installer intent and the failure path can all be seen.
 */
package com.xf.bridge.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.xf.AppActivity;
import com.xf.TestApp;
import com.xf.bridge.message.LuaMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/** The LuaMessage calls that PlatformTool answers, as Lua makes them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformToolTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // The activity is the Context whose system services the shadows below change.
        activity = TestApp.start().get();
    }

    @Test
    public void configFilesOfTheApp() throws Exception {
        assertEquals("xf", LuaMessage.GetCommonDataByTagName("{\"tagName\":\"gameName\"}"));
        // A tag with no entry gives null, while text that is not JSON gives an empty string.
        assertNull(LuaMessage.GetCommonDataByTagName("{\"tagName\":\"none\"}"));
        assertEquals("", LuaMessage.GetCommonDataByTagName("not json"));

        JSONArray items = new JSONArray(LuaMessage.GetPaymentItems());
        assertEquals(3, items.length());
        // Compared as text; Android's JSONObject keeps keys in the order read, so GetPaymentItems
        // must write money, id, img in that order.
        assertEquals("{\"money\":\"6\",\"id\":\"1\",\"img\":\"pay_6.png\"}", items.getJSONObject(0).toString());
        // The third item has no image and carries an empty img rather than no key, since getString
        // would throw on a missing one.
        assertEquals("", items.getJSONObject(2).getString("img"));

        assertEquals("tiantuo", LuaMessage.GetProValue("{\"fileName\":\"config.properties\",\"key\":\"channel\"}"));
        // Unlike GetCommonDataByTagName, a missing key and bad JSON both give null here.
        assertNull(LuaMessage.GetProValue("{\"fileName\":\"config.properties\",\"key\":\"none\"}"));
        assertNull(LuaMessage.GetProValue("not json"));

        assertEquals("xfgame", LuaMessage.GetMetaDataString("{\"arg\":\"SJ_APP_ID\"}"));
        assertNull(LuaMessage.GetMetaDataString("{\"arg\":\"none\"}"));
        assertEquals(17, LuaMessage.GetMetaDataInt("{\"arg\":\"SJ_CCH_ID\"}"));
        // A missing name gives 0 but bad JSON gives -1, two different answers for the two
        // failures.
        assertEquals(0, LuaMessage.GetMetaDataInt("{\"arg\":\"none\"}"));
        assertEquals(-1, LuaMessage.GetMetaDataInt("not json"));
    }

    @Test
    public void deviceFacts() throws Exception {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Before any device id is set on the shadow, the answer is an empty string rather than
        // null.
        assertEquals("", LuaMessage.GetDeviceUniqueSymbol());
        shadowOf(telephony).setDeviceId("86012345");
        assertEquals("86012345", LuaMessage.GetDeviceUniqueSymbol());

        // A WifiInfo built through the shadow, given an address and set as the connection info, is
        // what GetDeviceIp reads.
        android.net.wifi.WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("203.0.113.7"));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        assertEquals("203.0.113.7", LuaMessage.GetDeviceIp());
        // no interface holds that address
        assertEquals("", LuaMessage.GetMacAddress());

        // Expected false under Robolectric's default build values.
        assertFalse(LuaMessage.GetIsEmulator());

        // Sent sticky so it can still be read after the fact; level 45 over scale 100 is 0.45,
        // which comes back as the string "0.45".
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        assertEquals("0.45", LuaMessage.GetElectricity());

        JSONObject info = new JSONObject(LuaMessage.GetMobileInfo());
        assertEquals(android.os.Build.VERSION.RELEASE, info.getString("SysVersion"));
        // Brand and model joined by one space.
        assertEquals(android.os.Build.BRAND + " " + android.os.Build.MODEL, info.getString("Mobile"));
    }

    @Test
    public void networkType() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each networks row is {connection type, mobile subtype} and expected[i] is the answer for
        // row i; an NR connection gives an empty string.
        String[] expected = {"wifi", "2G", "3G", "4G", ""};
        int[][] networks = {{ConnectivityManager.TYPE_WIFI, 0}, {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR}};
        for (int i = 0; i < networks.length; i++) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    networks[i][0], networks[i][1], true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], LuaMessage.GetNetworkType());
        }
        // No active network at all also gives an empty string.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("", LuaMessage.GetNetworkType());
    }

    @Test
    public void sdCardPathOnlyWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted gives the external storage path, unmounted an empty string.
        assertEquals(Environment.getExternalStorageDirectory().getPath(), LuaMessage.GetSdCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", LuaMessage.GetSdCardPath());
    }

    @Test
    public void openUrlStartsTheBrowser() throws Exception {
        LuaMessage.OpenUrl("{\"url\":\"https://www.example.com/news\"}");
        Intent browser = null;
        // Polls every 20 ms for up to 100 rounds, two seconds, since the browser intent is not
        // there yet when OpenUrl returns; if it never comes, browser stays null and the next line
        // fails with a NullPointerException.
        for (int i = 0; i < 100 && browser == null; i++) {
            Thread.sleep(20);
            browser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://www.example.com/news", browser.getDataString());
        // Called on PlatformTool directly to see its boolean: text that is not JSON gives false.
        assertFalse(PlatformTool.OpenUrl("not json"));
    }

    @Test
    public void luaLogAndChatVerify() throws Exception {
        LuaMessage.LuaLog("{\"msg\":\"hello from lua\"}");
        // LuaLog writes the msg value under tag BridgeEntry.
        assertTrue(TestApp.messages("BridgeEntry").contains("hello from lua"));

        Thread.sleep(500); // Utils.isFastClick drops a check within 500 ms of the last
        LuaMessage.ChatVerify("{}");
        // Without openId Lua hears nothing, and this call does not count toward the 500 ms window,
        // since the call right after it still gets through.
        assertTrue(TestApp.luaCalls().isEmpty());
        LuaMessage.ChatVerify("{\"openId\":\"u1\"}");
        assertEquals(Arrays.asList("getVerify(success)"), TestApp.luaCalls());
    }

    /**
     * Runs UpdateApk on a thread of its own and waits up to 10 s, so a hang fails the assertion
     * instead of stalling the test; the file is checked right after, so the download must be done
     * when the call returns.
     */
    private static void updateApk(String url) throws InterruptedException {
        Thread lua = new Thread(() -> LuaMessage.UpdateApk("{\"url\":\"" + url + "\"}"));
        lua.start();
        lua.join(10000);
        assertFalse("UpdateApk returns", lua.isAlive());
    }

    @Test
    public void updateApkDownloadsAndOpensTheInstaller() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /game.apk has a handler; /missing.apk matches no context, and HttpServer answers
        // such a request with 404.
        server.createContext("/game.apk", exchange -> {
            byte[] apk = "PK apk bytes".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            updateApk(base + "/game.apk");
            // The bytes land in update.apk under the app's files directory.
            assertEquals("PK apk bytes", new String(Files.readAllBytes(new File(activity.getFilesDir(), "update.apk").toPath()), "UTF-8"));
            Intent installer = shadowOf(activity).getNextStartedActivity();
            assertNotNull(installer);
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installer gets a content URI from the app's FileProvider authority under the
            // update path, not a file path.
            assertEquals("content://com.xf.main.fileprovider/update/update.apk", installer.getDataString());

            updateApk(base + "/missing.apk");
            // Runs what waits on the main looper, where the failure toast is shown.
            shadowOf(Looper.getMainLooper()).idle();
            // The toast reads: update failed, check the network and try again.
            assertEquals("更新失败，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
            // After the failed download the file from the first one is gone too.
            assertFalse(new File(activity.getFilesDir(), "update.apk").exists());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
