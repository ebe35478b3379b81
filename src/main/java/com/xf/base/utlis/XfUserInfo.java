/*
 * Computes an age in whole years from a yyyyMMdd birth date. It subtracts the birth year from the
 * current year of the default Calendar, then takes one off if this year's birthday has not yet
 * come by month and day. It returns 0 when the string cannot be parsed.
 */
package com.xf.base.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XfUserInfo {
    // 传入 yyyyMMdd 返回 年龄
    public static int getAgeFromBirthTime(String birthtime) {
        int age = 0;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range month or day fields roll
            // over into later dates instead of failing the parse.
            SimpleDateFormat birthDataFormat = new SimpleDateFormat("yyyyMMdd");
            Date birthDay = birthDataFormat.parse(birthtime);
            if (birthDay != null) {
                Calendar cal = Calendar.getInstance();
                int yearNow = cal.get(Calendar.YEAR);  //当前年份
                // Calendar.MONTH is zero-based, hence the +1 here and for the birth month.
                int monthNow = cal.get(Calendar.MONTH) + 1; //当前月份
                int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
                // The same Calendar is reused, so today's fields must be read before setTime
                // overwrites them.
                cal.setTime(birthDay);
                int yearBirth = cal.get(Calendar.YEAR);
                int monthBirth = cal.get(Calendar.MONTH) + 1;
                int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
                int yearDiff = yearNow - yearBirth;   //计算整岁数
                int monthDiff = monthNow - monthBirth;
                int dayDiff = dayOfMonthNow - dayOfMonthBirth;
                if (yearDiff > 0) {
                    age = yearDiff;
                }
                // Example: yearDiff 30 with birth month 6 day 15 and today month 6 day 10 gives
                // monthDiff 0 and dayDiff -5, so age drops from 30 to 29.
                if (monthDiff < 0 || monthDiff == 0 && dayDiff < 0) {
                    age--; //当前日期在生日之前，年龄减一
                }
            }
            return age;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
