package saschpe.android.customtabs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the library's fallback: shows the page in a WebView of the app's own.
 */
public class WebViewFallback implements CustomTabsHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(uri.toString());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.show();
    }
}
