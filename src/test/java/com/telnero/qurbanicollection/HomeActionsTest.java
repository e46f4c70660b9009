/*
 * Robolectric tests check what the home screen's tiles, rows, web buttons and menu start, the
 * update dialog driven by remote config, and the toolbar back arrow. remoteValues puts the three
 * update keys into remote-config defaults, and it is called before MainActivity starts so the
 * dialog checks see those values. browser builds a ResolveInfo that the shadow package manager
 * returns for chosen VIEW intents, so those URLs look openable. Most tests tap a view or menu item
 * and then read the intent the activity started.
 */
package com.telnero.qurbanicollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telnero.qurbanicollection.activities.ArticlesActivity;
import com.telnero.qurbanicollection.activities.BookDetailActivity;
import com.telnero.qurbanicollection.activities.BooksActivity;
import com.telnero.qurbanicollection.activities.DownloadActivity;
import com.telnero.qurbanicollection.activities.FatawaDetailActivity;
import com.telnero.qurbanicollection.activities.FavoriteActivity;
import com.telnero.qurbanicollection.activities.MainActivity;
import com.telnero.qurbanicollection.activities.MediaActivity;
import com.telnero.qurbanicollection.activities.MediaDetailActivity;
import com.telnero.qurbanicollection.firebase.MyFirebaseRemoteConfigService;
import com.telnero.qurbanicollection.models.AppListMediaResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class HomeActionsTest extends AppTestSupport {

    private static final String BOOKING = "https://www.organization.example/onlinebooking/";
    /**
     * The JSON holds a version, a store URL and an updates block. The dialog shows the heading and
     * writes each description entry followed by a newline, giving "Faster lists\nNew fatawa\n".
     */
    private static final String UPDATE_JSON = "{\"curent_version\":\"1.5\",\"app_url\":\"https://store.example/qurbani\","
            + "\"updates\":{\"heading\":\"Version 1.5\",\"description\":[\"Faster lists\",\"New fatawa\"]}}";

    private static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The values go in as defaults rather than fetched values. The update flag is passed as the
     * string "true" or "false".
     */
    private static void remoteValues(String required, String version, String json) {
        Map<String, Object> values = new HashMap<>();
        values.put(MyFirebaseRemoteConfigService.KEY_UPDATE_REQUIRED, required);
        values.put(MyFirebaseRemoteConfigService.KEY_CURRENT_VERSION, version);
        values.put(MyFirebaseRemoteConfigService.KEY_UPDATE_JSON, json);
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }

    /**
     * An ActivityInfo with only package and class names is enough for the package manager to
     * report a handler.
     */
    private static ResolveInfo browser() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        return browser;
    }

    @Test
    public void homeLinksAndRowsOpenTheirScreens() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.media_view).performClick();
        assertEquals(MediaActivity.class.getName(), startedClass(nextStarted(home)));
        home.findViewById(R.id.article_view).performClick();
        assertEquals(ArticlesActivity.class.getName(), startedClass(nextStarted(home)));

        // Row 2 of the home books row opens book_id 3, and row 0 of the articles row opens
        // fatwa_no 1, matching the numbering on the list screens.
        row(home.findViewById(R.id.rcy_books), 2).performClick();
        Intent book = nextStarted(home);
        assertEquals(BookDetailActivity.class.getName(), startedClass(book));
        assertEquals(3, book.getIntExtra("book_id", 0));
        row(home.findViewById(R.id.rcy_article), 0).performClick();
        Intent fatwa = nextStarted(home);
        assertEquals(FatawaDetailActivity.class.getName(), startedClass(fatwa));
        assertEquals(1, fatwa.getIntExtra("fatwa_no", 0));

        RecyclerView media = home.findViewById(R.id.rcy_media);
        // The media row fills asynchronously, so the test waits before tapping row 4's layoutClick
        // child. The chosen item is then checked through the AppListMediaResponse singleton, whose
        // model id is 1005.
        waitFor(() -> media.getAdapter().getItemCount() > 0);
        row(media, 4).findViewById(R.id.layoutClick).performClick();
        assertEquals(MediaDetailActivity.class.getName(), startedClass(nextStartedInApp()));
        assertEquals(1005, AppListMediaResponse.getInstance().getModel().getId());
    }

    @Test
    public void webButtonsOpenTheirPageInACustomTab() {
        String qms = "https://booking-portal.example";
        // A browser is registered for both URLs. Each button then starts an intent that carries
        // its URL and the custom-tabs session extra.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BOOKING)), browser());
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(qms)), browser());
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.online_booking).performClick();
        Intent tab = nextStarted(home);
        assertEquals(BOOKING, tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        home.findViewById(R.id.qms_pakistan).performClick();
        assertEquals(qms, nextStarted(home).getDataString());
    }

    @Test
    public void webButtonsOfflineToast() {
        // When offline, each web button shows a toast and no dialog opens.
        goOffline();
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.qms_pakistan).performClick();
        assertEquals("No Internet", lastToast());
        home.findViewById(R.id.online_booking).performClick();
        assertEquals("No Internet", lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeMenuOpensFavoritesDownloadsStoreReviewAndShare() {
        MainActivity home = start(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_favorite);
        assertEquals(FavoriteActivity.class.getName(), startedClass(nextStarted(home)));
        shadowOf(home).clickMenuItem(R.id.action_download);
        assertEquals(DownloadActivity.class.getName(), startedClass(nextStarted(home)));
        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Application", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.telnero.qurbanicollection"));

        // No store app and only a browser: the store page toasts, the review falls back to https.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, an intent nobody handles cannot start, so the store action
        // shows a toast. Registering a browser for the https review page lets the review action
        // start it.
        shadowOf(home).clickMenuItem(R.id.action_apps);
        assertEquals("unable to find market app", lastToast());
        String reviewPage = "https://play.google.com/store/apps/details?id=com.telnero.qurbanicollection";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(reviewPage)), browser());
        shadowOf(home).clickMenuItem(R.id.action_review);
        assertEquals(reviewPage, nextStarted(home).getDataString());
    }

    @Test
    public void requiredUpdateShowsItsDialogWhoseButtonsOpenTheStoreOrClose() {
        // The flag is true and the remote version 1.5 differs from the installed one, so the
        // dialog shows when the screen starts. The update button opens app_url and dismisses the
        // dialog.
        remoteValues("true", "1.5", UPDATE_JSON);
        MainActivity home = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.5", ((TextView) dialog.findViewById(R.id.tv_heading)).getText().toString());
        assertEquals("Faster lists\nNew fatawa\n", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        assertEquals("https://store.example/qurbani", nextStarted(home).getDataString());
        assertFalse(dialog.isShowing());

        // A new MainActivity shows the dialog again, so a dismissal is not remembered across
        // starts; Later only dismisses.
        start(MainActivity.class);
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        later.findViewById(R.id.btn_later).performClick();
        assertFalse(later.isShowing());
    }

    @Test
    public void noDialogUnlessRequiredAndAnotherVersionAndHeadingStaysWithoutUpdates() {
        // With the flag false there is no dialog, even though the versions differ.
        remoteValues("false", "1.5", UPDATE_JSON);
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An installed "1.4-beta" against a remote "1.4" also gives no dialog, so the suffix does
        // not count as a different version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.4-beta";
        remoteValues("true", "1.4", UPDATE_JSON);
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Without an updates block the dialog still shows, with the default heading and an empty
        // description.
        remoteValues("true", "1.5", "{\"curent_version\":\"1.5\",\"app_url\":\"https://store.example/qurbani\"}");
        start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", ((TextView) dialog.findViewById(R.id.tv_heading)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void toolbarBackArrowLeavesTheScreen() {
        BooksActivity books = start(BooksActivity.class);
        Toolbar toolbar = books.findViewById(R.id.toolbar);
        // The back arrow is found as an ImageButton child of the toolbar. Clicking such children
        // must leave the screen finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton)
                child.performClick();
        }
        assertTrue(books.isFinishing());
    }
}
