/*
 * Loads fonts from the app's assets and caches them by asset name in a static map, so each font is
 * created once. initializeFontCache warms the cache for Constants.JAMEEL_FONT on a background
 * thread. A load that fails returns null and is tried again on the next call.
 */
package com.telnero.qurbanicollection.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.telnero.qurbanicollection.constants.Constants;

import java.util.Hashtable;
import java.util.Map;

public class TypeFace {
    private static final String LOG_TAG = TypeFace.class.getSimpleName();
    private static Map<String, Typeface> fontCache = new Hashtable<String, Typeface>();
    /**
     * This is set only when the warm-up thread throws; once it is true, get returns null for every
     * font name.
     */
    private static boolean typeFaceError = false;

    public static Typeface get(Context context, String name) {
        if (typeFaceError) return null;
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // The error is logged and swallowed, so tf stays null.
                Log.e(LOG_TAG, "", e);
            }
            // Hashtable rejects null values, so a failed load is not cached and null is returned.
            if (tf != null)
                fontCache.put(name, tf);
        }
        return tf;
    }

    public static void initializeFontCache(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get(context, Constants.JAMEEL_FONT);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "", e);
                    typeFaceError = true;
                }
            }
        });
        thread.start();
    }
}
