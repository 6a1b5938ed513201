/*
 * Computes ages and zodiac-sign names from birthdays, given as year-month-day strings or as Dates.
 * The string overloads only parse or split their input and hand off to the int and Date overloads,
 * which do the arithmetic. No state is kept between calls.
 */
package com.ss.mybeans.lib3.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgeUtils {

    /**
     * Parses with the yyyy-MM-dd pattern. An unparseable string logs the stack trace and yields 0,
     * the same value as a birthday less than a year ago.
     */
    public static int getAge(String birthday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return getAgeFromBirthTime(sdf.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAstro(String birthday) {
        // Expects at least three dash-separated parts; month and day are taken from the second and
        // third.
        String[] strs = birthday.split("-");
        String strMonth = strs[1];
        String strDay = strs[2];
        int month = Integer.parseInt(strMonth);
        int day = Integer.parseInt(strDay);

        return getAstro(month, day);
    }

    //得到星座
    public static String getAstro(int month, int day) {
        String[] astro = {"摩羯座", "水瓶座", "双鱼座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座"};
        int[] arr = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};// 两个星座分割日
        // Each month maps to the sign that starts in it, or to the previous one before its cut-off
        // day: month 3, day 10 is below 21, so index 2. Month 12 from day 22 gives index 12, which
        // repeats the first name.
        int index = month;
        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < arr[month - 1]) {
            index = index - 1;
        }

        return astro[index];
    }

    //得到年龄
    public static int getAgeFromBirthTime(Date birthTime) {
        // 取出系统当前时间的年、月、日部分
        int age = 0;
        if (birthTime != null) {
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

            // 将出生年月日赋值给cal
            cal.setTime(birthTime);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            // 开始计算年龄
            age = yearNow - yearBirth;
            // 计算月份之差
            int monthDiff = monthNow - monthBirth;
            // 计算天数之差
            int dayDiff = dayOfMonthNow - dayOfMonthBirth;
            // A birth year after the current year clamps the age to 0, and the decrement below is
            // then skipped.
            if (age <= 0) {
                age = 0;
            }
            // 如果月份之差小于0或者月份之差等于0但天数之差小于0，说明生日还没到，还未满周岁，减1岁
            if (age > 0 && ((monthDiff < 0) || (monthDiff == 0 && dayDiff < 0))) {
                age--;
            }
        }
        return age;
    }
}
