/*
 * Dismisses the add-by-URL fragment's progress dialog; progressDialog must be non-null when this
 * is clicked.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {

    final AddByUrlFragment fragment;

    DismissClickListener3(AddByUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.progressDialog.dismiss();
    }
}
