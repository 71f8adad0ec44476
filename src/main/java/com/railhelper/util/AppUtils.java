/*
 * Static helpers: a connectivity check and text conversion between date or time patterns, always
 * with an English locale so AM/PM and month names don't follow the device.
 */
package com.railhelper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return network != null && network.isConnected();
    }

    /**
     * Reads date with the pattern from and writes it with the pattern to; a date that doesn't
     * match from is returned as it is.
     */
    public static String convertDateFormat(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** A time as HH:mm, written as 14:05 or as 2:05 PM. */
    public static String formatTime(String time, boolean use24Hour) {
        // With the flag off, "14:05" parses as 14:05 and is written as "2:05 PM".
        return convertDateFormat(time, "HH:mm", use24Hour ? "HH:mm" : "h:mm a");
    }
}
