/*
 * Static device helpers: an identifier from the telephony service with a serial-number fallback,
 * the status bar height read from a platform-internal dimension resource, dp-to-pixel conversion,
 * and a check for a missing light sensor. Failures are caught and turned into fallback values
 * rather than thrown.
 */
package com.xf.base.utlis;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

public class XfPhoneParam {
    /**
     * 获取设备唯一IMEI标识
     *
     * @param context Context 对象
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            //获取telephonyManager
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //获取设备ID
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            //获取设备id发生异常
        }
        // A null result, whether from an exception or from the telephony service itself, falls
        // back to Build.SERIAL.
        return deviceId == null ? Build.SERIAL : deviceId; //如果上一步没有获取到的话
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        try {
            // Reads the internal dimension ID by reflection. If the class or field is unavailable,
            // the exception is printed and the height stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeightId = (Integer) field.get(object);
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // at density 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // True when the device reports no default light sensor.
        if (sensor == null) {

            return true;
        } else {

            return false;
        }
    }
}
