package saschpe.android.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Stand-in for the custom tabs helper library, which no registry here serves: opens a page in a
 * custom tab when an app takes the link, else hands it to the fallback.
 */
public class CustomTabsHelper {

    public static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    /**
     * Asks the browser to keep this app's process alive while the tab is open.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        intent.putExtra(EXTRA_KEEP_ALIVE, new Intent().setPackage(context.getPackageName()));
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        boolean browserFound = !activity.getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0).isEmpty();
        if (browserFound) {
            customTabsIntent.launchUrl(activity, uri);
        } else if (fallback != null) {
            fallback.openUri(activity, uri);
        }
    }
}
