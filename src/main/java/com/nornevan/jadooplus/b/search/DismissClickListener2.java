/*
 * Closes the failure dialog shown by `UrlLoadCallback`, reaching `AddByUrlFragment.progressDialog`
 * through that callback.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final UrlLoadCallback parent;

    DismissClickListener2(UrlLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.parent.progressDialog.dismiss();
    }
}
