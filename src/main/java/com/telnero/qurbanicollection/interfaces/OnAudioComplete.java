/*
 * Single callback that AudioService invokes when a track plays to its end.
 */
package com.telnero.qurbanicollection.interfaces;

public interface OnAudioComplete {

    void onFinish();
}
