/*
 * Callback that receives the position of an item the user clicked.
 */
package com.telnero.qurbanicollection.interfaces;

public interface AdapterClickable {
    void onItemClick(int position);
}
