/*
 * Runs the home screen, which shows three horizontal lists: books and articles read from local
 * databases when the screen is created, and media items delivered later by MediaAPi through the
 * getResponseList callback. Clicks on list items open detail screens. Book and article ids travel
 * as Intent extras, while a media click instead stores the full media list and the chosen item in
 * the AppListMediaResponse singleton before launching. Menu items and two buttons open other
 * screens, Play Store pages, a share chooser or Custom Tabs. A remote-config version check runs at
 * the end of onCreate and calls back into onUpdateNeeded.
 */
package com.telnero.qurbanicollection.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.adapters.ArticlesHorizontalAdapter;
import com.telnero.qurbanicollection.adapters.BooksHorizontalAdapter;
import com.telnero.qurbanicollection.adapters.MediaHorizontalAdapter;
import com.telnero.qurbanicollection.apis.MediaAPi;
import com.telnero.qurbanicollection.databases.ArticleDBManager;
import com.telnero.qurbanicollection.databases.BookDBManager;
import com.telnero.qurbanicollection.firebase.AppVersionDailog;
import com.telnero.qurbanicollection.firebase.MyFirebaseRemoteConfigService;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.interfaces.MediaResponable;
import com.telnero.qurbanicollection.models.AppListMediaResponse;
import com.telnero.qurbanicollection.models.Article;
import com.telnero.qurbanicollection.models.BookItems;
import com.telnero.qurbanicollection.models.LatestUpdate;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.ToolbarView;

import java.util.ArrayList;
import java.util.List;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

/**
 * MediaResponable lets MediaAPi hand results back through getResponseList, getTotalRecord and
 * statusMessage. OnUpdateNeededListener receives the result of the remote-config version check.
 */
public class MainActivity extends AppCompatActivity implements MediaResponable, MyFirebaseRemoteConfigService.OnUpdateNeededListener  {

    /**
     * This exact list instance is given to MediaHorizontalAdapter, so it must be changed in place
     * (as addAll does) and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<AppListMediaResponse> programList; //Product list contain complete services
    MediaHorizontalAdapter mAdapter;
    /**
     * Holds the media item most recently clicked. It is set just before the singleton is updated.
     */
    private AppListMediaResponse program;

    RecyclerView rcyMedia;
    private TextView notDataTextView;
    private ProgressBar progressBar; //progress bar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ToolbarView toolbarView = new ToolbarView("", false, this);
        toolbarView.initializeView();


        RecyclerView rcyBooks = findViewById(R.id.rcy_books);
        rcyMedia = findViewById(R.id.rcy_media);
        RecyclerView rcyArticle = findViewById(R.id.rcy_article);
        notDataTextView = findViewById(R.id.noDataTextView);
        progressBar = findViewById(R.id.progress_Bar);

        // Both web buttons check connectivity first. When offline they only show a toast and never
        // build a Custom Tab.
        findViewById(R.id.online_booking).setOnClickListener(view -> {
            if (Common.isOnline(getApplicationContext()))
                startWebQurbaniBookingActivity();
            else
                showToast("No Internet");
        });
        findViewById(R.id.qms_pakistan).setOnClickListener(view -> {
            if (Common.isOnline(getApplicationContext()))
                startWebQmsPakistan();
            else
                showToast("No Internet");
        });

        //Books section
        final List<BookItems> bookItemsList = BookDBManager.getInstance(this).findAllBooks("");
        rcyBooks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The click position from the adapter indexes straight into bookItemsList, the same list
        // the adapter was built with. The two must stay the same list for positions to match.
        rcyBooks.setAdapter(new BooksHorizontalAdapter(this, bookItemsList, (new AdapterClickable() {
            @Override
            public void onItemClick(int position) {
                startBookActivity(bookItemsList.get(position));
            }
        })));
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to the
        // front of the task instead of stacking a new copy. The same flag is used on most launches
        // in this class.
        findViewById(R.id.book_view).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), BooksActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        });

        //Media section - calling media api
        MediaAPi mediaAPi = new MediaAPi(getApplicationContext(), progressBar, this);
        mediaAPi.requestToMediaApi();
        rcyMedia.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        programList = new ArrayList<>();
        mAdapter = new MediaHorizontalAdapter(getApplicationContext(), programList, new AdapterClickable() {
            @Override
            public void onItemClick(int position) {
                // startMediaActivity puts no extras on its Intent, so the full list and the chosen
                // item must be stored in the AppListMediaResponse singleton before it is called.
                program = programList.get(position);
                // Adding product list and position into program detail activity
                AppListMediaResponse.getInstance().setCompleteModel(programList);
                AppListMediaResponse.getInstance().setModel(program);
                startMediaActivity();
            }
        });
        rcyMedia.setAdapter(mAdapter);

        findViewById(R.id.media_view).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MediaActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        });


        //Articles section
        final List<Article> articles = ArticleDBManager.getInstance(this).findAllFatawaArticle();
        rcyArticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyArticle.setAdapter(new ArticlesHorizontalAdapter(this, articles, new AdapterClickable() {
            @Override
            public void onItemClick(int position) {
                // Same index-to-list rule as the books list: the position is looked up in the
                // articles list that was passed to ArticlesHorizontalAdapter.
                startArticleActivity(articles.get(position));
            }
        }));
        findViewById(R.id.article_view).setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), ArticlesActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        });

        //version check
        MyFirebaseRemoteConfigService.with(this).onUpdateNeeded(this).check();
    }

    /**
     * Builds a Custom Tab with a share item and a title. The toolbar colour is set only on API 23
     * and above, because Context.getColor(int) exists only from that level. WebViewFallback opens
     * the page when no browser on the device supports Custom Tabs.
     */
    private void startWebQmsPakistan() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.addDefaultShareMenuItem();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(getColor(R.color.colorPrimary));
        }
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabsHelper.addKeepAliveExtra(MainActivity.this, customTabsIntent.intent);
        CustomTabsHelper.openCustomTab(MainActivity.this, customTabsIntent,
                Uri.parse("https://booking-portal.example"),
                new WebViewFallback());
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each known id starts its screen or action. Unknown ids do nothing here. In every case
        // the item is then passed on to super, and super's result is returned.
        switch (id) {
            case R.id.action_favorite:
                startActivity(new Intent(getApplicationContext(), FavoriteActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                break;
            case R.id.action_download:
                startActivity(new Intent(getApplicationContext(), DownloadActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                break;
            case R.id.action_apps:
                startMoreApplicationsActivity();
                break;
            case R.id.action_review:
                startReviewActivity();
                break;
            case R.id.action_share:
                startShareActivity();
                break;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the application context and LENGTH_LONG for every message.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Same Custom Tab setup as startWebQmsPakistan; only the opened URL differs.
     */
    private void startWebQurbaniBookingActivity() {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.addDefaultShareMenuItem();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(getColor(R.color.colorPrimary));
        }
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabsHelper.addKeepAliveExtra(MainActivity.this, customTabsIntent.intent);
        CustomTabsHelper.openCustomTab(MainActivity.this, customTabsIntent,
                Uri.parse("https://www.organization.example/onlinebooking/"),
                new WebViewFallback());
    }

    /**
     * The receiver must read the id under the key "fatwa_no".
     */
    private void startArticleActivity(Article article) {
        Intent intent = new Intent(getApplicationContext(), FatawaDetailActivity.class);
        intent.putExtra("fatwa_no", article.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * The id is passed under the key "book_id".
     */
    private void startBookActivity(BookItems items) {
        Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
        intent.putExtra("book_id", items.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void startMediaActivity() {
        Intent intent = new Intent(getApplicationContext(), MediaDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * A non-empty result is appended to programList, not swapped in, so results add up across
     * calls. For example, two responses of 10 items leave 20 items in the adapter. A null or empty
     * result shows the no-data text and hides the media list, even when earlier results are
     * already shown.
     */
    @Override
    public void getResponseList(List<AppListMediaResponse> responseList) {
        if (responseList != null) {
            if (responseList.size() > 0) {
                programList.addAll(responseList);
                mAdapter.notifyDataSetChanged();
                notDataTextView.setVisibility(View.GONE);
                rcyMedia.setVisibility(View.VISIBLE);
            } else {
                notDataTextView.setVisibility(View.VISIBLE);
                rcyMedia.setVisibility(View.GONE);
            }
        } else {
            notDataTextView.setVisibility(View.VISIBLE);
            rcyMedia.setVisibility(View.GONE);
        }
    }


    /**
     * The home list makes a single request and never pages, so the reported total is ignored.
     */
    @Override
    public void getTotalRecord(int totalCount) {

    }

    /**
     * Status messages from MediaAPi are ignored on this screen.
     */
    @Override
    public void statusMessage(String message) {
    }


    /**
     * Opens the developer's page through ACTION_VIEW. If no activity can handle the Intent, the
     * ActivityNotFoundException is caught and a toast is shown instead of crashing.
     */
    private void startMoreApplicationsActivity() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            showToast("unable to find market app");
        }
    }

    private void startShareActivity() {
        final String appPackageName = getPackageName();
        String app_name = getResources().getString(R.string.app_name);
        try {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, app_name);
            String app_url = "\nLet me recommend you this application\n\n";
            app_url = app_url + "https://play.google.com/store/apps/details?id=" + appPackageName + " \n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, app_url);
            startActivity(Intent.createChooser(shareIntent, "Share Application"));
        } catch (final Exception e) {
        }

    }

    /**
     * Tries the market: scheme first so a store app opens directly. When nothing handles that
     * scheme, it opens the https store page for the same package.
     */
    private void startReviewActivity() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Builds the dialog with MainActivity.this rather than the application context, because a
     * dialog needs an activity window to attach to.
     */
    @Override
    public void onUpdateNeeded(String state, String currnetversion, LatestUpdate latestUpdate) {
        AppVersionDailog appVersionDailog = new AppVersionDailog(MainActivity.this, state, currnetversion, latestUpdate);
        appVersionDailog.show();
    }
}
