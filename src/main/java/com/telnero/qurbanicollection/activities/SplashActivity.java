/*
 * Shows the splash layout, fills the font cache and starts the booklet request. After a 1.5 second
 * delay on a one-thread scheduler, it opens MainActivity and closes itself.
 */
package com.telnero.qurbanicollection.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.apis.BookAPi;
import com.telnero.qurbanicollection.utilities.TypeFace;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {
    /**
     * One-thread scheduler that owns the delayed start. onDestroy shuts it down.
     */
    ScheduledExecutorService taskExecuter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TypeFace.initializeFontCache(getApplicationContext());
        new BookAPi(getApplicationContext()).requestForBooklets();
        taskExecuter = Executors.newScheduledThreadPool(1);
        initializeActivityProcesses();
    }

    private void initializeActivityProcesses() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                startHomeActivity();
            }
        };
        // The task runs on the scheduler thread 1500 ms after onCreate, and not on the main
        // thread.
        taskExecuter.schedule(task, 1500, TimeUnit.MILLISECONDS);
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay (Back, or recreated on rotation), the pending start is dropped.
        taskExecuter.shutdownNow();
    }
}
