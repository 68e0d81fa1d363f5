/*
 * Routes string-keyed adapter events to the owning RemoveItemsFragment by unpacking the varargs by
 * position and casting them to View and Integer.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.b.listener.StatusListener;

class AdapterEventHandler implements StatusListener {
    final RemoveItemsFragment owner;

    AdapterEventHandler(RemoveItemsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onStatus(String arg1, Object... arg2) {
        // Keys match case-insensitively, and unknown keys are ignored. Argument order differs by
        // key: setTag passes the view and then the position, while setData passes the position and
        // then the view.
        if(arg1.equalsIgnoreCase("setTag"))
            owner.createHolder((View) arg2[0], ((Integer)arg2[1]).intValue());
        else if(arg1.equalsIgnoreCase("useTag"))
            owner.restoreHolder((View)arg2[0]);
        else if(arg1.equalsIgnoreCase("setData"))
            owner.bindItem(((Integer)arg2[0]).intValue(), (View)arg2[1]);
        else if(arg1.equalsIgnoreCase("requestItems"))
            owner.onPageChanged(((Integer)arg2[0]).intValue());
    }
}
