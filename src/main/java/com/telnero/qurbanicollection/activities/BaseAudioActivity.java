/*
 * Abstract base for screens that control audio through a bound AudioService, implementing
 * AudioControlInterface by forwarding calls to that service. The first onResume both binds and
 * starts the service. The ServiceConnection callback then stores the service reference and sets
 * the bound flag, and the control methods rely on that callback having run. onPause stops the
 * started service and onDestroy unbinds the connection.
 */
package com.telnero.qurbanicollection.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.qurbanicollection.interfaces.AudioControlInterface;
import com.telnero.qurbanicollection.interfaces.OnAudioComplete;
import com.telnero.qurbanicollection.services.AudioService;

public abstract class BaseAudioActivity extends AppCompatActivity implements AudioControlInterface {


    private static final String LOG_TAG = BaseAudioActivity.class.getSimpleName();
    private AudioService audioService;

    private Intent playIntent;
    private boolean audioServiceBound = false;

    /**
     * Binding is asynchronous, so audioService stays null until onServiceConnected runs after the
     * bind made in onResume.
     */
    private ServiceConnection audioConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioService.AudioBinder binder = (AudioService.AudioBinder) service;
            // get service
            audioService = binder.getService();
            audioServiceBound = true;
            Log.e(LOG_TAG, "Audio Service Bound: " + audioServiceBound);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // playIntent acts as a once-only guard: it is never reset to null, so the bind and start
        // happen only on the first resume of this instance.
        if (playIntent == null) {
            playIntent = new Intent(this, AudioService.class);
            bindService(playIntent, audioConnection, Context.BIND_AUTO_CREATE);
            startService(playIntent);
            Log.e(LOG_TAG, "Audio Service Bound Started");
        }

        Log.e(LOG_TAG, "Audio Service Bound: " + audioServiceBound);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the started service does not release the bind made in onResume; that connection
        // is released in onDestroy.
        if (playIntent != null)
            stopService(playIntent);

    }

    @Override
    public void setTotalTime(TextView tvTotalTime) {
    }

    @Override
    public void playPause() {
        // Toggles playback: it pauses if the service reports playing and otherwise calls
        // playPlayer.
        if (audioService.isPlaying()) {
            audioService.pausePlayer();
        } else {
            audioService.playPlayer();
        }
    }

    public void setURl() {
        audioService.setAudioUrl();
    }

    @Override
    public void seekToPercentage(int i) {
        audioService.seek(i);
    }


    @Override
    public void playAudio(String audioUrl, final OnAudioComplete audioComplete) {
        try {
            // Wraps the caller's callback so the service's completion is relayed to it; any
            // exception from this call is logged rather than thrown to the caller.
            audioService.playAudio(audioUrl, new OnAudioComplete() {
                @Override
                public void onFinish() {
                    audioComplete.onFinish();
                }
            });
        } catch (Exception e) {
            Log.e("AUDIO", e.getMessage());
        }
    }


    @Override
    public void setAudioEmpty() {
        // This forward checks for a null service, so calling it before the binding completes does
        // nothing.
        if (audioService != null)
            audioService.setAudioUrl();
    }

    @Override
    public boolean isPlaying() {
        return audioService.isPlaying();
    }

    @Override
    public void stop() {
        audioService.stopPlayer();
    }

    @Override
    public String getPlayingAudioId() {
        return audioService.getAudioId();
    }

    @Override
    public void setSeekBar(SeekBar seekBar) {
        audioService.setSeekBar(seekBar);
    }

    @Override
    public void onRelease() {
        audioService.onRelease();
    }

    @Override
    public void setTimeCompleted(TextView tvCompleted) {
        audioService.setTimeCompleted(tvCompleted);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in the first onResume; this is the only place the connection
        // is unbound.
        unbindService(audioConnection);
    }
}
