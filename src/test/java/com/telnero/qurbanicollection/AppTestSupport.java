/*
 * Base class for Robolectric tests. It starts one MediaPortalServer per test class and sets
 * AppController's SERVICES_URL property to it, so the app's requests under Constants.URL go to
 * that local server. Before each test it clears the database managers' helpers, FileProvider's
 * path cache, the Picasso singleton and AppListMediaResponse, and sets empty remote-config
 * defaults. After each test it destroys every activity started through start, stops any
 * fixed-answer server and restores the property. The other helpers drive the main looper,
 * connectivity, the package list, DownloadManager and list rows through Robolectric shadows.
 */
package com.telnero.qurbanicollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.telnero.qurbanicollection.apis.AppController;
import com.telnero.qurbanicollection.databases.ArticleDBManager;
import com.telnero.qurbanicollection.databases.BookDBManager;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.models.AppListMediaResponse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import mediaportal.MediaPortalServer;

/**
 * Plays the device's part for the tests: the media-portal stand-in on this machine with the app
 * pointed at it, Picasso kept off the network, and the app's singletons fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * One server is shared by all tests in a class, so data a test changes on it can carry over to
     * the next test.
     */
    protected static MediaPortalServer server;
    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Controllers of activities that are still alive, destroyed in closeActivities. leave takes
     * out the one it has already destroyed.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private HttpServer fixedAnswer;
    /**
     * The requests that the server of answerEveryRequestWith has had.
     */
    protected final AtomicInteger requests = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new MediaPortalServer();
        // AppController reads this property inside its URL rewriter on every request. Setting it
        // here, or changing it later, therefore redirects requests even from a queue that was
        // built earlier.
        System.setProperty(AppController.SERVICES_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() throws Exception {
        // Clears each manager's static helper by reflection. If a field name stops matching,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        for (Class<?> manager : new Class<?>[]{ArticleDBManager.class, BookDBManager.class, ClientDBManager.class})
            setStatic(manager, "helper", null);
        // Replaced with an empty map, so each test resolves FileProvider paths afresh.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        // Picasso.setSingletonInstance throws IllegalStateException once a singleton exists, so
        // the field is cleared first.
        setStatic(Picasso.class, "singleton", null);
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                // Every image load fails at once with this IOException, so no image request leaves
                // the machine.
                throw new IOException("no network in tests");
            }

            @Override
            public void shutdown() {
            }
        }).build());
        AppListMediaResponse.setInstance(null);
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.emptyMap());
    }

    @After
    public void closeActivities() {
        // Runs pause, stop and destroy, in the order the system would, for activities the test did
        // not leave itself.
        for (ActivityController<?> controller : started)
            controller.pause().stop().destroy();
        if (fixedAnswer != null)
            fixedAnswer.stop(0);
        // Puts the property back on the shared server, undoing any answerEveryRequestWith from
        // this test.
        System.setProperty(AppController.SERVICES_URL, server.baseUrl());
    }

    /**
     * Points the app at a server that gives every request this answer, and counts the requests.
     */
    protected void answerEveryRequestWith(int httpStatus, String body) throws IOException {
        // A second call in the same test replaces the earlier server instead of leaving it
        // running.
        if (fixedAnswer != null)
            fixedAnswer.stop(0);
        requests.set(0);
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        fixedAnswer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixedAnswer.createContext("/", exchange -> {
            // Counted as soon as a request arrives, before the answer is written, so
            // waitFor(requests.get() > 0) can see it early.
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For the body "{}", the length is 2. An empty body would give 0, which HttpServer
            // treats as a chunked answer of unknown length.
            exchange.sendResponseHeaders(httpStatus, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixedAnswer.start();
        // AppController appends the rest of the URL, after Constants.URL, to this text, so every
        // service path reaches this one handler.
        System.setProperty(AppController.SERVICES_URL, "http://127.0.0.1:" + fixedAnswer.getAddress().getPort() + "/");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Starts the activity as the system would for this intent, and lays out its views.
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and the steps around them, and visible attaches the
        // window so the views are measured and laid out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        started.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    /**
     * Goes back from the activity as the user would: it finishes and is destroyed.
     */
    protected void leave(Activity activity) {
        // The loop ends with return straight after the remove, so changing started while iterating
        // over it throws no ConcurrentModificationException.
        activity.onBackPressed();
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                started.remove(controller);
                return;
            }
        }
    }

    /**
     * Runs the main looper, where Volley hands its answers, until the condition holds (10 s at most).
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is taken once, so the condition is checked for up to 10 000 ms in total,
        // however long each idle takes.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Runs the tasks queued on the main looper, where Volley delivers its answers, before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Lets Volley's network threads move on between checks.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in time");
    }

    /**
     * Lets half a second pass for requests that should not be made.
     */
    protected static void waitAMoment() throws InterruptedException {
        long later = System.currentTimeMillis() + 500;
        // The condition depends only on time, but the looper is still idled, so any answer that
        // comes late is delivered and can be asserted on.
        waitFor(() -> System.currentTimeMillis() > later);
    }

    protected void goOffline() {
        // With no active network, Common.isOnline returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Common.appInstalledOrNot then finds the package and returns true.
        shadowOf(context.getPackageManager()).installPackage(whatsApp);
    }

    protected static String lastToast() {
        // Idles first, so a toast posted to the main looper has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity returns and removes the oldest recorded intent, so each call
        // moves on to the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStartedInApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The row at the position as the list's adapter makes and binds it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds the holder directly, without layout, so rows that would be off screen
        // can be read as well.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The drawable resource an image view shows.
     */
    protected static int imageOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    protected void setDownloadStatus(long id, int status) {
        DownloadManager manager = context.getSystemService(DownloadManager.class);
        // Sets the status on the shadow request, so checkStatus for this id then reads that
        // status.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
    }

    /**
     * Plays the device's DownloadManager: the download ends with the status, and its broadcast is sent.
     */
    protected void finishDownload(long id, int status) {
        setDownloadStatus(id, status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idles so that receivers of the broadcast have run before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> texts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        // Binds every row up to the adapter's item count, not only the rows on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(textViewId)).getText().toString());
        return texts;
    }
}
