/*
 * Click handler bound to a fragment; each click sends "onDialogTierClose" with a null argument
 * array to that fragment's session listener.
 */
package com.nornevan.jadooplus.dialog;

import android.view.View;

class DialogCloseListener3 implements View.OnClickListener {
    final Tier2Fragment fragment;

    DialogCloseListener3(Tier2Fragment tier2Fragment) {
        fragment = tier2Fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sessionListener.onData("onDialogTierClose", (Object[]) null);
    }
}
