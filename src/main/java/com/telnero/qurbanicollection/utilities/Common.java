package com.telnero.qurbanicollection.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnero.qurbanicollection.constants.Constants;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens, the database managers and the APIs.
 */
public class Common {

    /**
     * Date format of the books service, e.g. "2024-05-01T10:00:00".
     */
    private static final String PATTERN_SERVICE_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * True when WhatsApp, which the share buttons target, is installed.
     */
    public static boolean appInstalledOrNot(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Full path of a downloaded file, in the app's external files folder Constants.APP_FOLDER.
     */
    public static String rootFilePath(Context context, String fileName) {
        return context.getExternalFilesDir(Constants.APP_FOLDER) + "/" + fileName;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens a right-to-left page whose text is set in the bundled Urdu font.
     */
    public static String getHtmlStart(Context context) {
        return "<html dir=\"rtl\"><head><meta charset=\"UTF-8\"><style>"
                + "@font-face { font-family: urdu; src: url('file:///android_asset/" + Constants.JAMEEL_FONT + "'); }"
                + "body { font-family: urdu; text-align: right; line-height: 1.8; }"
                + "</style></head><body>";
    }

    public static String getHtmlEnd(Context context) {
        return "</body></html>";
    }

    /**
     * Now, as Constants.PATTERN_DATE_TIME_24.
     */
    public static String getDayStamp() {
        return new SimpleDateFormat(Constants.PATTERN_DATE_TIME_24, Locale.US).format(new Date());
    }

    /**
     * A date from the books service as the text books.db stores; null when absent or unreadable.
     */
    public static String getTimeStamp(String serviceDate) {
        Date date = serviceDate != null ? new SimpleDateFormat(PATTERN_SERVICE_DATE, Locale.US).parse(serviceDate, new ParsePosition(0)) : null;
        return date != null ? new SimpleDateFormat(Constants.PATTERN_DATE_TIME_24, Locale.US).format(date) : null;
    }

    /**
     * A date stored in books.db as the milliseconds sent to the books service as sync_datatime.
     */
    public static long setTimeStamp(String storedDate) throws ParseException {
        return new SimpleDateFormat(Constants.PATTERN_DATE_TIME_24, Locale.US).parse(storedDate).getTime();
    }
}
