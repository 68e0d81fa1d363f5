/*
 * Runs the single favorites tier. The constructor hides the top category button. reloadContent
 * hides tier three and adds a new FavoriteTierFragment to the single-tier container under the tag
 * favoriteFragment. dismissContent clears and removes that fragment and dismisses any content
 * tier. refreshFavorites only asks the current fragment to refresh its counts, and does nothing
 * when none is showing.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog.FavoriteTierFragment;
import com.nornevan.jadooplus.tier.BaseTierPresenter;

public class TopTierFavoritesController extends BaseTierPresenter {
    private FavoriteTierFragment favoritesFragment = null;
    private NornevanTVActivity activity6;

    public TopTierFavoritesController(NornevanTVActivity activity) {
        super(activity);
        this.activity6 = activity;
        this.activity6.findViewById(R.id.topCatButton).setVisibility(View.GONE);
    }

    public void refreshFavorites() {
        if (this.favoritesFragment != null) {
            this.favoritesFragment.refreshCounts();
        }
    }

    @Override
    public void reloadContent() {
        hideTier3();
        // Every call adds a new fragment, and the field then refers only to the latest one.
        this.favoritesFragment = new FavoriteTierFragment();
        this.favoritesFragment.setListeners(this);
        this.activity6.getSupportFragmentManager().beginTransaction().add(R.id.singleTierFragmentContainer, this.favoritesFragment, "favoriteFragment").commit();
    }

    @Override
    public void dismissContent() {
        super.dismissContent();
        if (this.favoritesFragment != null) {
            this.favoritesFragment.clearViews();
            this.activity6.getSupportFragmentManager().beginTransaction().remove(this.favoritesFragment).commit();
            this.favoritesFragment = null;
        }
        if (this.contentTier != null) {
            this.contentTier.dismissContent();
            // Nulled so that a later dismissContent won't dismiss the same tier twice.
            this.contentTier = null;
        }
    }
}
