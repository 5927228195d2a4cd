/*
 * Standalone static helpers: joining strings, converting dp to pixels, formatting and parsing
 * dates with three fixed patterns, checking connectivity, validating phone numbers and decoding a
 * base64 image into a Bitmap. Each date method builds its own SimpleDateFormat with a Chinese
 * locale, so no formatter instance is shared between threads.
 */
package com.caldavel.finance.commonlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：日期格式、尺寸换算、网络状态、手机号校验、验证码图片解码
 */
public class CommonUtils {

    private static final String FORMAT_DATE = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE_DAY = "yyyy-MM-dd";
    private static final String FORMAT_TIME = "HH:mm";

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private CommonUtils() {
    }

    public static String concatString(String... strings) {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null element as the text "null".
        for (String s : strings) {
            sb.append(s);
        }
        return sb.toString();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 6dp at density 2.625 is 15.75; adding 0.5 gives 16.25, which truncates to 16.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String getFormatDate(long time) {
        return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String getFormatDateDay(long time) {
        return new SimpleDateFormat(FORMAT_DATE_DAY, Locale.CHINA).format(new Date(time));
    }

    /**
     * "HH:mm"
     */
    public static String getFormatDatesTime(long time) {
        return new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).format(new Date(time));
    }

    /**
     * 取 "data:image/png;base64,XXXX" 中逗号后的 base64 内容，没有逗号时原样返回
     */
    public static String getSplit(String data) {
        if (data == null) {
            return null;
        }
        // Without a comma, indexOf returns -1, so the substring starts at 0 and the whole string
        // comes back.
        return data.substring(data.indexOf(",") + 1);
    }

    /**
     * base64 图片内容转 Bitmap，无法解码时返回 null
     */
    public static Bitmap stringToBitmap(String string) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. Bytes that decode but are not an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm"，格式不对时返回 null
     */
    public static Date toDate(String date) {
        try {
            // parse reads a matching prefix and ignores any text after it. Text that does not
            // match from the start throws ParseException and yields null. The formatter is lenient
            // by default, so an out-of-range month rolls over instead of failing.
            return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析 "yyyy-MM-dd"，格式不对时返回 null
     */
    public static Date toDateDay(String date) {
        try {
            return new SimpleDateFormat(FORMAT_DATE_DAY, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean verifyNumber(String number) {
        // matches() requires the whole string to fit the pattern: 11 digits starting with 13 pass,
        // while 10 digits or a leading 12 fail.
        return number != null && PHONE_PATTERN.matcher(number).matches();
    }
}
