/*
 * Contract for an audio controller: play a URL with a finish callback, pause, stop, release, seek
 * by percentage, and attach a seek bar and two time labels.
 */
package com.telnero.qurbanicollection.interfaces;

import android.widget.SeekBar;
import android.widget.TextView;

public interface AudioControlInterface {
    void playAudio(String audioUrl, OnAudioComplete audioComplete);

    void playPause();

    void stop();

    String getPlayingAudioId();

    void onRelease();

    boolean isPlaying();

    void setSeekBar(SeekBar seekBar);

    void setAudioEmpty();

    void seekToPercentage(int percentage);

    void setTimeCompleted(TextView timeCompleted);

    void setTotalTime(TextView totalTime);
}
