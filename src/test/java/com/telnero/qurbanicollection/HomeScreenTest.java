/*
 * Tests cover the splash delay and the home screen's three rows: books and fatawa from local data
 * in fixed order, and media filled from the first page of a network request, or hidden when
 * offline.
 */
package com.telnero.qurbanicollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.activities.MainActivity;
import com.telnero.qurbanicollection.activities.SplashActivity;

import org.junit.Test;

import java.util.Arrays;

public class HomeScreenTest extends AppTestSupport {

    @Test
    public void splashOpensHomeAfterItsDelay() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Right after start, nothing has been started. Once waitFor sees the splash finish itself,
        // its started intent targets MainActivity.
        assertEquals(null, nextStarted(splash));
        waitFor(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNothing() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // After leaving before the delay, a 2000 ms sleep must still start nothing, so leaving
        // cancels the pending start.
        leave(splash);
        Thread.sleep(2000);
        assertEquals(null, nextStarted(splash));
    }

    @Test
    public void homeRowsShowEnabledUrduBooksAndEnabledFatawaInOrder() {
        MainActivity home = start(MainActivity.class);
        assertEquals(Arrays.asList("Qurbani Ke Masail", "Eid ul Adha Ki Sunnatain", "Janwar Ki Pehchan"),
                texts(home.findViewById(R.id.rcy_books), R.id.tv_title));
        assertEquals(Arrays.asList("قربانی کس پر واجب ہے", "گوشت کی تقسیم", "جانور کی عمر"),
                texts(home.findViewById(R.id.rcy_article), R.id.tv_fatwa_topic));
    }

    @Test
    public void homeMediaRowFillsWithTheFirstPage() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView media = home.findViewById(R.id.rcy_media);
        waitFor(() -> media.getAdapter().getItemCount() > 0);
        // The first page holds 20 items, and the first is "Qurbani Ki Fazilat".
        assertEquals(20, media.getAdapter().getItemCount());
        assertEquals("Qurbani Ki Fazilat", texts(media, R.id.tv_name).get(0));
        assertEquals(View.GONE, home.findViewById(R.id.noDataTextView).getVisibility());
    }

    @Test
    public void homeMediaRowOfflineShowsNoData() {
        // When offline, the media row hides and the no-data text shows, while the books row, built
        // from local data, stays visible.
        goOffline();
        MainActivity home = start(MainActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rcy_media).getVisibility());
        assertTrue(home.findViewById(R.id.rcy_books).getVisibility() == View.VISIBLE);
    }
}
