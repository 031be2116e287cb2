/*
 * Converts between millisecond timestamps and date strings, each call building a new
 * SimpleDateFormat in the default locale and time zone. getNowTime moves the current time to a
 * ten-minute mark, and getDateDetails turns a yyyy-MM-dd date into a today, tomorrow or day-after
 * label through showDateDetail. getmoutianMD offsets today by a number of days. No state is shared
 * apart from the log tag.
 */
package com.dordeno.base_library.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * PackageName : com.dordeno.base_library.utils
 * Description :  时间
 */
public class DateUtil {

    static String TAG = "DateUtil";

    /**
     * 时间转换成毫秒，
     * @param pattern 要转换的时间格式
     * @param time
     * @return 毫秒
     */
    public static long getLongTime(String time, String pattern){
        // The pattern must be valid for SimpleDateFormat, or the constructor throws
        // IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Stays -1 when the text does not match the pattern, since the parse exception is only
        // printed.
        Long longTime = -1L;
        try {
            longTime = format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * 毫秒转换成时间
     * @param time
     * @param pattern
     * @return
     */
    public static String getStandTime(long time, String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String standTime = format.format(new Date(time));
        return standTime;
    }

    /**
     * Gives the same MM-dd output as standHMonsth.
     */
    public static String standMD(long time){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        String standTime = format.format(new Date(time));
        return standTime;
    }
    public static String standHour(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH");
        String standTime = format.format(new Date(time));
        return standTime;
    }
    public static String standHYear(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String standTime = format.format(new Date(time));
        return standTime;
    }

    public static String standHMonsth(long time){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        String standTime = format.format(new Date(time));
        return standTime;
    }

    /**
     * Minute precision with the date, e.g. 2020-01-05 14:07.
     */
    public static String standDate(long time){
        return getStandTime(time, "yyyy-MM-dd HH:mm");
    }

    public static String standTime(long time){
        return getStandTime(time, "HH:mm");
    }

    public static String getNowTime(){
        SimpleDateFormat format;
        Date date = new Date();
        format  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fmData = format.format(date);
        // Characters 14 and 15 of a "yyyy-MM-dd HH:mm" string are the minute digits.
        String s = fmData.substring(14, 16);
        int minute = Integer.parseInt(s);
        Log.d(TAG, "minute = "+minute);
        long now;
        int add;
        // Minutes are raised to the next multiple of ten, e.g. 37 adds 3 so 14:37 becomes 14:40;
        // minute 0 adds 10, while 10, 20, 30, 40 and 50 add 0.
        if (minute >=0 && minute <=10){//0-10
            add = 10-minute;
        }else if (minute >10 && minute <=20){//11-20
            add = 20-minute;

        }else if (minute >20 && minute <=30){//21-30
            add = 30-minute;
        }else if (minute >30 && minute <=40){//31-40
            add = 40-minute;
        }else if (minute >40 && minute <=50){//41-50
            add = 50-minute;
        }else{//51-59
            add = 60-minute;
        }
        // The offset is applied in milliseconds to the current time, and the minute-precision
        // format then drops the seconds.
        now = System.currentTimeMillis();
        Date now1 = new Date();
        now1.setTime(now+add*60*1000 );

        SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String fmData1 = dformat.format(now1);
        Log.d(TAG, " fmData = "+fmData1);

        return fmData1;
    }

    /**
     * 计算日期与当前日期相隔天数的描述
     * @param date yyyy-MM-dd 格式的日期
     * @return
     */
    public static String getDateDetails(String date){
        Calendar today = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        SimpleDateFormat format;
        long a,b;
        try {
            format = new SimpleDateFormat("yyyy-MM-dd");
            //当前时间
            today.setTime(format.parse(format.format(new Date())));
            today.set(Calendar.HOUR, 0);//时
            today.set(Calendar.MINUTE, 0);//分
            today.set(Calendar.SECOND, 0);//秒

            //要计算的日期
            time.setTime(format.parse(date));//已知时间需要计算
            time.set(Calendar.HOUR, 0);//时
            time.set(Calendar.MINUTE, 0);//分
            time.set(Calendar.SECOND, 0);//秒

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        a = today.getTimeInMillis();//当前时间的刻度数
        b = time.getTimeInMillis();//需要计算的时间刻度数
        // The millisecond difference is divided by 86,400,000 and rounded to the nearest whole day; for example, two days
        // ahead gives 2. Past dates give negative values and an empty label.
        final int i = (int) Math.round((b - a) / (double) (1000 * 60 * 60 * 24));//两个日期相隔的天数
        return showDateDetail(i);
    }
    /**
     * 获取当前日期加上指定天数后的日期，格式为月-日
     */
    public static String getmoutianMD(int month) {
        Date date = new Date();
        SimpleDateFormat simpledate = new SimpleDateFormat("M-dd");
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        String days = "";
        try {
            calendar.add(Calendar.DATE, month);
            Date newDate = calendar.getTime();
            days = simpledate.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Only day offsets 0, 1 and 2 have labels; every other value gives an empty string.
     */
    private static String showDateDetail(int i) {
        switch (i) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            default:
                return "";
        }
    }
}
