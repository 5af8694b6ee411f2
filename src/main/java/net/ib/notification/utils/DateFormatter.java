/*
 * Formats millisecond timestamps for display. A time that falls on today's date gets a time-only
 * pattern, and other dates get a Korean or numeric month/day pattern depending on the configured
 * locale language. Every method sets its pattern on one shared static SimpleDateFormat just before
 * formatting.
 */
package net.ib.notification.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @summary 날짜 포맷 형식을 지정하는 클래스
 */
public class DateFormatter {
    /**
     * Shared by all methods; each one applies its own pattern first, so the pattern left by an
     * earlier call never carries over.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat();

    public static String formatDateShort(Context context, long time) {
        String result = null;
        Calendar now = Calendar.getInstance();
        Date notifyDate = new Date(time);
        // Today is detected by comparing year, month and day of the current calendar with the
        // date; Date.getYear counts from 1900, hence the +1900. A time from today gives, for
        // example, "PM 03:05" in an English default locale.
        if (now.get(Calendar.YEAR) == notifyDate.getYear() + 1900 && now.get(Calendar.MONTH) == notifyDate.getMonth() && now.get(Calendar.DAY_OF_MONTH) == notifyDate.getDate()) {
            dateFormat.applyPattern("aa hh:mm");
            result = dateFormat.format(notifyDate);
        } else if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) {
            dateFormat.applyPattern("MM월 dd일");
            result = dateFormat.format(notifyDate);
        } else {
            dateFormat.applyPattern("MM/dd");
            result = dateFormat.format(notifyDate);
        }
        return result;
    }

    public static String formatDateTime(Context context, long time) {
        String result = null;
        Calendar now = Calendar.getInstance();
        Date notifyDate = new Date(time);
        // Same today test as formatDateShort, but earlier dates also get the time appended after
        // the month and day.
        if (now.get(Calendar.YEAR) == notifyDate.getYear() + 1900 && now.get(Calendar.MONTH) == notifyDate.getMonth() && now.get(Calendar.DAY_OF_MONTH) == notifyDate.getDate()) {
            dateFormat.applyPattern("aa hh:mm");
            result = dateFormat.format(notifyDate);
        } else if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) {
            dateFormat.applyPattern("MM월 dd일 aa hh:mm");
            result = dateFormat.format(notifyDate);
        } else {
            dateFormat.applyPattern("MM/dd aa hh:mm");
            result = dateFormat.format(notifyDate);
        }
        return result;
    }

    /**
     * Always includes the year, whether or not the date is today.
     */
    public static String formatFullDate(Context context, long time) {
        if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) {
            dateFormat.applyPattern("yyyy년 MM월 dd일");
        } else {
            dateFormat.applyPattern("yyyy/MM/dd");
        }
        Date notifyDate = new Date(time);
        return dateFormat.format(notifyDate);
    }

    /**
     * Time-only form with no date; it uses the same 12-hour pattern as the same-day case above.
     */
    public static String formatTime(long timeMillis) {
        dateFormat.applyPattern("aa hh:mm");
        return dateFormat.format(new Date(timeMillis));
    }
}
