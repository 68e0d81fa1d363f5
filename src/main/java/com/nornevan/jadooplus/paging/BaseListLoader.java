/*
 * Defines the shared base for paged list loaders. Subclasses are started with three keys, two
 * numbers, a target list and a flag, and fetch pages through a RequestController. Results come
 * back as string-named events, which onEvent routes to onSuccess, onFailure or
 * setCurrentLoadedItems. Hooks other than reset, start and advance do nothing by default, so each
 * subclass overrides only the ones it needs, and progress is reported to the EventSink given to
 * setListener.
 */
package com.nornevan.jadooplus.paging;

import android.content.Context;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.listeners.EventSink;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.i.callback.EventCallback;

import java.util.ArrayList;

public abstract class BaseListLoader implements EventCallback {

    /**
     * Pending request controller; subclasses cancel it by this loader's toString() tag before
     * replacing it.
     */
    protected RequestController request = null;
    protected ArrayList items;
    protected EventSink listener;
    protected Context context;

    public BaseListLoader(Context context) {
        this.context = context;
    }

    public abstract void reset();

    public void setCurrentLoadedItems(int itemsCount) {
    }

    public void onFailure(int type, String toolbarText) {
    }

    public void setListener(EventSink listener) {
        this.listener = listener;
    }

    protected void setPlaylistIds(String playlistId) {
    }

    public abstract void start(String key1, String key2, String key3, int itemType, int pagerType, ArrayList list, boolean primaryHost);

    @Override
    public void onEvent(String type, Object... args) {
        // Event names match regardless of case. A success event with two or more arguments goes to
        // the overload that takes an end-of-data flag; with fewer it goes to onSuccess(ArrayList).
        // The argument casts throw if a sender passes other types.
        if (type.equalsIgnoreCase("OnSuccess")) {
            if (args.length >= 2) {
                onSuccess((ArrayList) args[0], (Boolean) args[1]);
            } else {
                onSuccess((ArrayList) args[0]);
            }
        } else if (type.equalsIgnoreCase("OnFailure")) {
            onFailure((Integer) args[0], (String) args[1]);
        } else if (type.equalsIgnoreCase("setCurrentLoadedItems")) {
            setCurrentLoadedItems((Integer) args[0]);
        } else if (type.equalsIgnoreCase("onSessionRestored")) {
            // A restored session is passed to the listener with its arguments unchanged. When
            // CacheManager.appName equals one particular value, the pending request is also
            // cancelled and dropped.
            if (listener != null) {
                listener.dispatch(type, args);
            }
            if (CacheManager.appName.equalsIgnoreCase("MyNornevan") && request != null) {
                request.cancel(toString());
                request = null;
            }
        }
    }

    public void onSuccess(ArrayList list) {
    }

    public void onSuccess(ArrayList list, boolean eof) {
    }

    public abstract void advance();

    public void onItemRemoved(int position) {
    }

    /**
     * Loaders that track no selection report position 0.
     */
    public int getSelectedIndex() {
        return 0;
    }

}
