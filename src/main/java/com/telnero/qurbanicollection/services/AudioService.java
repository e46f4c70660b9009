/*
 * Bound service that plays a local audio file through one MediaPlayer and keeps an attached
 * SeekBar and two TextViews in step with it. A client binds, takes the service from
 * AudioBinder.getService, and attaches the bar and labels before calling playAudio. Preparation
 * runs asynchronously; onPrepared starts playback, fills the total label and starts a
 * once-a-second timer for the bar and the elapsed label. When a track finishes, url, which doubles
 * as the track id, is cleared and the caller's OnAudioComplete is notified. Unbinding stops the
 * timer and releases the player.
 */
package com.telnero.qurbanicollection.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnero.qurbanicollection.interfaces.OnAudioComplete;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    private static final String LOG_TAG = AudioService.class.getSimpleName();

    private MediaPlayer player;
    /**
     * Path of the current track, which getAudioId returns as its id; it is empty before the first
     * playAudio and after completion or setAudioUrl.
     */
    private String url = "";
    private AudioManager mAudioManager;
    private SeekBar seekBar;
    private TextView timeCompleted;
    private TextView totalTime;
    /**
     * Created in onCreate, so it posts to the main thread's looper; the timer thread reaches the
     * labels only through this handler.
     */
    Handler handler;
    OnAudioComplete onaudiocomplete;
    private final IBinder audioBind = new AudioBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        handler = new Handler();
        initAudioPlayer();
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * A partial wake lock keeps the CPU running during playback with the screen off; all three
     * listeners are this service.
     */
    public void initAudioPlayer() {
        player.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public IBinder onBind(Intent intent) {
        return audioBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the timer first so it no longer polls the player, then stops and releases the
        // player; returning false means onRebind is not called on a later bind.
        if (seekBarTimer != null)
            seekBarTimer.shutdownNow();
        player.stop();
        player.release();
        return false;
    }

    public void playAudio(String uri, OnAudioComplete onaudiocomplete) {
        // reset returns the player to idle, which setDataSource requires even while a track is
        // playing.
        player.reset();
        this.url = uri;
        this.onaudiocomplete = onaudiocomplete;
        // The string is treated as a filesystem path, not parsed as a URI.
        Uri fileUri = Uri.fromFile(new File(this.url));
        try {
            player.setDataSource(this, fileUri);
            player.prepareAsync();
        } catch (Exception e) {
            // A failed data source is only logged: prepareAsync is skipped, so onPrepared never
            // runs and the bar and labels stay as they were.
            Log.e("MUSIC SERVICE", "Error setting data source", e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion counts only when the position is past 0; at 0 nothing is reset, url is kept
        // and the callback is not invoked. The callback passed to playAudio must be non-null here.
        int pos = player.getCurrentPosition();
        if (pos > 0) {
            mp.reset();
            url = "";
            onaudiocomplete.onFinish();
        }
    }

    public void setAudioUrl() {
        url = "";
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v("MUSIC PLAYER", "Playback Error");
        // Returns the player to idle; returning false makes MediaPlayer follow up with
        // onCompletion.
        mp.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts first, then reads getDuration, which is valid once the player is prepared, for
        // the label and the timer.
        mp.start();
        updateTotalTime();
        updateSeekBar();
    }

    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        return false;
    }

    public void pausePlayer() {
        player.pause();
    }

    public void seek(int posn) {
        player.seekTo(posn);
    }

    public void playPlayer() {
        player.start();
    }

    public void onRelease() {
        player.release();
    }

    /**
     * Uses reset rather than stop, so the data source is dropped and playAudio must be called
     * again to play.
     */
    public void stopPlayer() {
        player.reset();
    }

    public String getAudioId() {
        return url;
    }

    ScheduledExecutorService seekBarTimer;

    /**
     * Shows only minutes and seconds: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, and
     * prints "02:05". If no label is attached or the duration is -1, the update is skipped.
     */
    public void updateTotalTime() {
        if (totalTime != null) {
            if (-1 != player.getDuration()) {
                final int[] timeArray = {0, 1, 2};
                convertMillisecondsToHoursAndMinutes(player.getDuration(),
                        timeArray);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        totalTime.setText(String.format("%02d:%02d", Math.abs(timeArray[1]), Math.abs(timeArray[2])));
                    }
                });
            }
        }
    }

    public void updateSeekBar() {
        // Shuts any earlier timer so only one drives the bar, then sets max to the duration in ms
        // so that progress equals the playback position.
        if (seekBarTimer != null)
            seekBarTimer.shutdownNow();
        if (seekBar != null) {
            if (-1 != player.getDuration()) {
                seekBar.setMax(player.getDuration());
                final int total = player.getDuration();
                seekBar.setMax(total);


                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        final int currentPosition = player.getCurrentPosition();
                        // Once the position reaches the total the run does nothing, but the timer
                        // keeps firing each second until the next updateSeekBar or onUnbind.
                        if (player != null && currentPosition < total) {
                            seekBar.setProgress(currentPosition);


                            if (timeCompleted != null) {
                                if (-1 != currentPosition) {
                                    final int[] timeArray = {0, 1, 2};
                                    convertMillisecondsToHoursAndMinutes(
                                            currentPosition, timeArray);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (currentPosition < 0)
                                                timeCompleted.setText("00:00");
                                            else
                                                timeCompleted.setText(String.format("%02d:%02d", Math.abs(timeArray[1]), Math.abs(timeArray[2])));
                                        }
                                    });
                                }

                            }
                        }
                    }
                };
                seekBarTimer = Executors.newScheduledThreadPool(1);
                seekBarTimer.scheduleAtFixedRate(r, 0, 1, TimeUnit.SECONDS);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // The timer's own setProgress calls report fromUser as false, so only
                        // drags seek and the timer cannot set off a seek loop.
                        if (fromUser) {
                            if (player != null && progress < player.getDuration())
                                player.seekTo(progress);
                        }

                    }
                });
            }
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar) {
        // Detaches the old bar's listener so dragging it no longer seeks; the new bar gets a
        // listener only on the next updateSeekBar.
        if (this.seekBar != null)
            this.seekBar.setOnSeekBarChangeListener(null);

        this.seekBar = seekBar;

    }

    public TextView getTimeCompleted() {
        return timeCompleted;
    }

    public void setTimeCompleted(TextView timeCompleted) {
        this.timeCompleted = timeCompleted;
    }

    public void setTotalTime(TextView totalTime) {
        this.totalTime = totalTime;
        // Fills the new label at once when the duration is known, instead of waiting for the next
        // onPrepared.
        updateTotalTime();
    }

    public TextView getTotalTime() {
        return this.totalTime;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    /**
     * Converts milliseconds to hours, minutes and seconds.
     * @param milliseconds given to convert.
     * @param outputTimeArray array to store the output , index, 0 for hours, index 1 for minutes
     *                        and index 2 for seconds
     */
    private void convertMillisecondsToHoursAndMinutes(long milliseconds, int[] outputTimeArray) {
        // For example, 125,000 ms gives 125 % 60 = 5 seconds, 2 % 60 = 2 minutes and 0 hours;
        // hours wrap every 24.
        outputTimeArray[2] = (int) (milliseconds / 1000) % 60;
        outputTimeArray[1] = (int) ((milliseconds / (1000 * 60)) % 60);
        outputTimeArray[0] = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
    }

}
