/*
 * Toggles the presenter's category list between VISIBLE and GONE on each click; GONE or INVISIBLE
 * both become VISIBLE.
 */
package com.nornevan.jadooplus.tier;

import android.view.View;

class TopCategoryClickListener implements View.OnClickListener {
    final BaseTierPresenter tier;

    TopCategoryClickListener(BaseTierPresenter tier) {
        this.tier = tier;
    }

    @Override
    public void onClick(View v) {
    		if (tier.categoryList.getVisibility() == View.VISIBLE) {
				tier.categoryList.setVisibility(View.GONE);
    		} else {
    			tier.categoryList.setVisibility(View.VISIBLE);
    		}
    }
}
