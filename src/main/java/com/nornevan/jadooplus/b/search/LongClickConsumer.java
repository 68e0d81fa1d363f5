/*
 * Swallows long clicks: returning true marks them handled, so no default long-press action runs.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class LongClickConsumer implements View.OnLongClickListener {

    final AddByUrlFragment fragment;

    LongClickConsumer(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
