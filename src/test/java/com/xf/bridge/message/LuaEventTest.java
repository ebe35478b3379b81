/*
 * Drives LuaMessage.PopLuaEvent with the JSON Lua sends, an event name plus a Params object, and
 * checks what comes out at the far end: the Lua calls TestApp.luaCalls records, the log lines
 * TestApp.messages gathers per tag, toasts and permission requests. SJoyMSDK answers without any
 * server, so login yields a random token, pay fails unless setPayAnswersPaid(true) is in force,
 * and role data is seen only as its log lines. Each test starts a fresh activity in setUp. The
 * exact list sizes asserted rely on luaCalls holding only this test's calls, while log checks
 * count back from the end of their list so earlier lines do not matter.
 */
package com.xf.bridge.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.starjoys.msdk.SJoyMSDK;
import com.xf.AppActivity;
import com.xf.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** LuaMessage.PopLuaEvent as Lua calls it, through ModuleManager to plugin.tiantuo and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class LuaEventTest {
    /**
     * One role as Lua sends it, every value a string except ctime; roleDataReachesTheSdk expects
     * pid, pname, level, sname, vip and ctime to reach the SDK as roleId, roleName, roleLevel,
     * serverName, vip and timeCreate.
     */
    private static final String ROLE = "{\"pid\":\"7\",\"pname\":\"hero\",\"level\":\"12\",\"sid\":\"3\",\"sname\":\"s3\","
            + "\"balance\":\"50\",\"vip\":\"2\",\"ctime\":1700000000}";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Kept for the permission check, which reads the last request made on this activity.
        activity = TestApp.start().get();
    }

    /**
     * Builds {"LuaEventName":name,"Params":params} as Lua does; both are pasted in unescaped, so
     * params must already be JSON text and name must hold no quote or backslash.
     */
    private static void pop(String name, String params) {
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"" + name + "\",\"Params\":" + params + "}");
    }

    @Test
    public void loginAnswersLuaWithAccountAndToken() throws Exception {
        pop("ACCOUNT_LOGIN", "{}");
        List<String> lua = TestApp.luaCalls();
        // Exactly two calls, in this order: the login answer, then HideLoadingView.
        assertEquals(2, lua.size());
        String login = lua.get(0);
        assertTrue(login, login.startsWith("OnLoginSuccess("));
        // Cuts the argument out of OnLoginSuccess(...), from just after the opening bracket to
        // just before the last character, the closing one.
        JSONObject status = new JSONObject(login.substring("OnLoginSuccess(".length(), login.length() - 1));
        // xfgame and 17 are the manifest's SJ_APP_ID and SJ_CCH_ID values that PlatformToolTest
        // reads, joined by an underscore.
        assertEquals("xfgame_17", status.getString("account"));
        // SJoyMSDK hands out a random UUID as token, so only that one is there can be checked.
        assertFalse(status.getString("token").isEmpty());
        assertEquals("HideLoadingView()", lua.get(1));
    }

    @Test
    public void logoutSwitchesAccountThenLogsInAgain() throws Exception {
        pop("ACCOUNT_LOGOUT", "{}");
        // Right after the event only SdkLoginOut has reached Lua; the new login waits on the main
        // looper.
        assertEquals(Arrays.asList("SdkLoginOut()"), TestApp.luaCalls());
        // Robolectric runs delayed main-looper posts only when told to; 1500 ms of looper time is
        // enough to reach the new login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        List<String> lua = TestApp.luaCalls();
        // Two calls, not three: SdkLoginOut stays at index 0, and the login after an account
        // switch sends no HideLoadingView.
        assertEquals(2, lua.size());
        assertTrue(lua.get(1), lua.get(1).startsWith("OnLoginSuccess({\"account\":\"xfgame_17\""));
    }

    @Test
    public void payUnpaidGivesNoPaySuccess() throws Exception {
        // money 6 should come out as order_name 600元宝, a hundred per unit, with the extern x9 in
        // order_no.
        pop("IAP_PAY", "{\"extern\":\"x9\",\"money\":\"6\",\"pid\":\"7\",\"sid\":\"3\"}");
        // HideLoadingView alone: a failed pay sends Lua no OnPaySuccess.
        assertEquals(Arrays.asList("HideLoadingView()"), TestApp.luaCalls());
        // SJoyMSDK logs each pay request as "pay " plus the HashMap, whose key=value text the
        // checks below search.
        String pay = TestApp.messages(SJoyMSDK.TAG).get(TestApp.messages(SJoyMSDK.TAG).size() - 1);
        assertTrue(pay, pay.contains("order_name=600元宝") && pay.contains("money=6") && pay.contains("order_no=x9"));
        // The failure text pay_fail from SJoyMSDK comes after a fixed prefix and a line break,
        // logged under tag zbcq.
        assertTrue(TestApp.messages("zbcq").contains("支付失败:\npay_fail"));
    }

    @Test
    public void payPaidGivesLuaTheOrder() throws Exception {
        // SJoyMSDK is a static singleton, so the flag is reset in finally even if pop throws; left
        // on, a later pay test in the same run could see paid answers.
        SJoyMSDK.getInstance().setPayAnswersPaid(true);
        try {
            // No sid here, unlike the unpaid case, and pay still ends in success.
            pop("IAP_PAY", "{\"extern\":\"x9\",\"money\":\"30\",\"pid\":\"7\"}");
        } finally {
            SJoyMSDK.getInstance().setPayAnswersPaid(false);
        }
        List<String> lua = TestApp.luaCalls();
        // The order answer at index 0 comes before HideLoadingView.
        assertEquals("HideLoadingView()", lua.get(1));
        String paid = lua.get(0);
        JSONObject order = new JSONObject(paid.substring("OnPaySuccess(".length(), paid.length() - 1));
        assertEquals("30", order.getString("money"));
        // Ten digits follow the extern x9, so only the pattern can be checked.
        assertTrue(order.getString("order"), order.getString("order").matches("x9\\d{10}"));
    }

    @Test
    public void roleDataReachesTheSdk() throws Exception {
        pop("GAME_DATA_ON_ROLE_CREATE", ROLE);
        pop("GAME_DATA_ON_ENTER_GAME", ROLE);
        pop("GAME_DATA_ON_LEVEL_UP", ROLE);
        // Only pid is given, so the last log line shows what a role with no ctime gets.
        pop("GAME_DATA_ON_ROLE_CREATE", "{\"pid\":\"8\"}");
        // The four events log in order, so the last four SJoyMSDK lines are theirs, size - 4
        // through size - 1.
        List<String> sdk = TestApp.messages(SJoyMSDK.TAG);
        String created = sdk.get(sdk.size() - 4);
        // ctime 1700000000 passes through unchanged as timeCreate, and pid 7 becomes roleId.
        assertTrue(created, created.startsWith("roleCreate ") && created.contains("roleId=7") && created.contains("roleName=hero")
                && created.contains("timeCreate=1700000000") && created.contains("vip=2"));
        assertTrue(sdk.get(sdk.size() - 3).startsWith("roleEnterGame ") && sdk.get(sdk.size() - 3).contains("serverName=s3"));
        String levelUp = sdk.get(sdk.size() - 2);
        // timeLevelUp is filled in although ROLE has no such field, so only its key is checked.
        assertTrue(levelUp, levelUp.startsWith("roleUpgrade ") && levelUp.contains("roleLevel=12") && levelUp.contains("timeLevelUp="));
        // no creation time given: now, in seconds
        assertFalse(sdk.get(sdk.size() - 1), sdk.get(sdk.size() - 1).contains("timeCreate=0"));
    }

    @Test
    public void extraOpensCustomerServiceOrAsksForTheMicrophone() {
        pop("GAME_DATA_ON_EXTRA", "{\"name\":\"kefu\"}");
        // kefu reaches openSdkCustomerService, whose toast text is checked here.
        assertEquals("客服中心", ShadowToast.getTextOfLatestToast());
        pop("GAME_DATA_ON_EXTRA", "{\"name\":\"quanxian\"}");
        // quanxian ends in a request for the microphone permission on this test's activity.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void chatMonitoringAnswersLuaOnceInHalfASecond() throws Exception {
        Thread.sleep(500); // Utils.isFastClick drops a check within 500 ms of the last
        pop("CHAT_REAL_TIME_MONITORING", "{}");
        // This second check comes well within 500 ms of the first and is dropped.
        pop("CHAT_REAL_TIME_MONITORING", "{}");
        assertEquals(Arrays.asList("getVerify(success)"), TestApp.luaCalls());
    }

    @Test
    public void eventsNoModuleHandlesLeaveLuaAlone() throws Exception {
        // Five defined names, unlike NO_SUCH_EVENT below, none of which makes any Lua call.
        pop("IAP_DATA_ON_PAY_START", "{}");
        pop("IAP_DATA_ON_PAY_SUCCESS", "{}");
        pop("GAME_DATA_ON_LOG", "{}");
        pop("ACCOUNT_DATA_ON_LOGIN", "{}");
        pop("ACCOUNT_DATA_ON_REGISTER", "{}");
        // The account data events fall under type ET_ACCOUNT_DATA, and ModuleManager logs that no
        // module takes it.
        assertTrue(TestApp.messages("ModuleManager").contains("no module takes ET_ACCOUNT_DATA"));
        assertTrue(TestApp.luaCalls().isEmpty());
    }

    @Test
    public void unknownNameOrBadJsonIsDropped() throws Exception {
        pop("NO_SUCH_EVENT", "{}");
        // The closing brace is missing, so the JSON does not parse and the ACCOUNT_LOGIN in it
        // must not run.
        LuaMessage.PopLuaEvent("{\"LuaEventName\":\"ACCOUNT_LOGIN\"");
        assertTrue(TestApp.messages("BridgeEntry").contains("not defined event name NO_SUCH_EVENT"));
        assertTrue(TestApp.luaCalls().isEmpty());
        // No 登录成功 (login succeeded) line under zbcq either, so no login happened.
        assertFalse(TestApp.messages("zbcq").contains("登录成功"));
    }
}
