/*
 * Callback for a named event tied to an Android View and an integer flag.
 */
package com.nornevan.jadooplus.listeners;

import android.view.View;

public interface ViewListener {
    void onViewEvent(String event, View view, int flag);
}
