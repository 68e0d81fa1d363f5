/*
 * Timeout callback for XmlLoader: cancels its running task, then reports onFailure with code -2
 * and a timeout message when a listener is set.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

class LoadTimeoutTask implements Runnable {
    final XmlLoader loader;
    
    LoadTimeoutTask(XmlLoader _loader) { loader = _loader; }
    
    @Override
    public void run() {
    	loader.cancel();
    	if (loader.listener != null) loader.listener.onNamedEvent("onFailure", -2, "Timeout: "+(String) PlaybackState.activity.getResources().getText(R.string.server_error_message));
    }}
