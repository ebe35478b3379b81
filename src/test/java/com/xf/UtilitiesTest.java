/*
 * Checks helper classes against Robolectric's Android: resource ids found by name, device values
 * set through shadows, age from a yyyyMMdd birth date, the shared toast, the fast-click window,
 * and the byte and text helpers. Each test sets the Android state it depends on before it asserts.
 */
package com.xf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.xf.base.utlis.XfFindViewByIdUtlis;
import com.xf.base.utlis.XfPhoneParam;
import com.xf.base.utlis.XfUserInfo;
import com.xf.bridge.tool.ToastUtils;
import com.xf.bridge.tool.Utils;
import com.xf.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourceIdsByName() {
        assertEquals(R.layout.dialog_image, XfFindViewByIdUtlis.getLayoutId(context, "dialog_image"));
        assertEquals(R.drawable.xf_splash, XfFindViewByIdUtlis.getDrawableId(context, "xf_splash"));
        assertEquals(R.id.dialog_image_iv, XfFindViewByIdUtlis.getId(context, "dialog_image_iv"));
        // A name with no resource gives 0, as Resources.getIdentifier does.
        assertEquals(0, XfFindViewByIdUtlis.getStringId(context, "none"));
    }

    @Test
    public void phoneParams() {
        // With no telephony device id set, getDeviceId falls back to Build.SERIAL.
        assertEquals(Build.SERIAL, XfPhoneParam.getDeviceId(context));
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86012345");
        assertEquals("86012345", XfPhoneParam.getDeviceId(context));

        // True while the sensor manager has no light sensor and false once one is added.
        assertTrue(XfPhoneParam.notHasLightSensorManager(context));
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(XfPhoneParam.notHasLightSensorManager(context));

        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.0, 10.4 + 0.5 = 10.9, which truncates to 10.
        assertEquals((int) (10.4f * density + 0.5f), XfPhoneParam.dip2px(context, 10.4f));
    }

    @Test
    public void ageFromBirthDate() {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate twentyYearsAgo = LocalDate.now().minusYears(20);
        // A birth date exactly twenty years ago gives 20; one day earlier is still 20, and one day
        // later is 19 because that birthday has not come yet.
        assertEquals(20, XfUserInfo.getAgeFromBirthTime(twentyYearsAgo.format(format)));
        assertEquals(20, XfUserInfo.getAgeFromBirthTime(twentyYearsAgo.minusDays(1).format(format)));
        assertEquals(19, XfUserInfo.getAgeFromBirthTime(twentyYearsAgo.plusDays(1).format(format)));
        // Text that is not a date gives 0 rather than throwing.
        assertEquals(0, XfUserInfo.getAgeFromBirthTime("born"));
    }

    @Test
    public void oneToastShowsTheNewestText() {
        ToastUtils.showToast(context, "first");
        Toast toast = ShadowToast.getLatestToast();
        // The second call reuses the first toast object and only replaces its text.
        ToastUtils.showToast(context, android.R.string.ok);
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        // A framework string looked up by name, which the toast must show with the same text that
        // getString returns.
        int styled = context.getResources().getIdentifier("autofill_save_title", "string", "android");
        ToastUtils.showToast(context, styled);
        assertEquals(context.getString(styled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fastClickWindowStartsAtTheLastAcceptedClick() throws InterruptedException {
        // The first call comes 500 ms into the test and is accepted.
        Thread.sleep(500);
        assertFalse(Utils.isFastClick());
        Thread.sleep(100);
        // A click 100 ms after an accepted one counts as fast.
        assertTrue(Utils.isFastClick());
        Thread.sleep(450);
        // 550 ms after the last accepted click falls outside the window again.
        assertFalse(Utils.isFastClick());
    }

    @Test
    public void bytesAndText() throws Exception {
        // The digest is returned as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
        // Empty input gives an empty string, not the digest of zero bytes.
        assertEquals("", Utils.md5(""));
        byte[] data = {0, 1, (byte) 0xff, 42};
        // Bytes 0 and 0xff survive the copy unchanged.
        assertArrayEquals(data, Utils.InputStreamToByte(new ByteArrayInputStream(data)));
        assertTrue(Utils.isUTF8("plain".getBytes(StandardCharsets.US_ASCII)));
        assertTrue(Utils.isUTF8("你好，世界".getBytes(StandardCharsets.UTF_8)));
        // The same text encoded as GBK is rejected, while plain ASCII bytes and UTF-8 text are
        // accepted.
        assertFalse(Utils.isUTF8("你好，世界".getBytes(Charset.forName("GBK"))));
    }
}
