/*
 * Follows the launch path under native graphics on a 400 by 800 dp screen. The splash finishing is
 * the sign that the home intent has been started. The media wait ends when items arrive or the
 * no-data text shows, so an offline run still completes.
 */
package com.telnero.qurbanicollection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.activities.MainActivity;
import com.telnero.qurbanicollection.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command, not a test: starts the app as the launcher does (SplashActivity,
 * then MainActivity), with the media-portal stand-in running and the app pointed at it. Prints
 * what the home screen shows and writes target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class HomeScreenRun extends AppTestSupport {

    @Test
    public void run() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        MainActivity home = start(MainActivity.class, nextStarted(splash));
        RecyclerView media = home.findViewById(R.id.rcy_media);
        // Either condition ends the wait, so the printed lists reflect whichever state the media
        // request reached.
        waitFor(() -> media.getAdapter().getItemCount() > 0
                || home.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);

        System.out.println("Books:  " + String.join(" | ", texts(home.findViewById(R.id.rcy_books), R.id.tv_title)));
        System.out.println("Media:  " + String.join(" | ", texts(media, R.id.tv_name)));
        System.out.println("Fatawa: " + String.join(" | ", texts(home.findViewById(R.id.rcy_article), R.id.tv_fatwa_topic)));
        System.out.println("No-data text shown: " + (home.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE));

        View screen = home.getWindow().getDecorView();
        // The decor view is measured and laid out again at exactly its window size before drawing,
        // so the bitmap matches the laid-out screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The PNG is written at quality 100 to a path relative to the working directory, so that
        // directory must already contain target.
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home-screen.png");
    }
}
