/*
 * Shows the info screen by placing a new InfoFragment, tagged "infopageFragment", in
 * R.id.infoContainer, and hides the category button and the loading indicator. dismissContent
 * finds the fragment by that tag and removes it.
 */
package com.nornevan.jadooplus.tier2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog.InfoFragment;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.tier.BaseTierPresenter;

public class InfoPage extends BaseTierPresenter {

    /**
     * Kept as NornevanTVActivity so its support fragment manager can be reached.
     */
    private NornevanTVActivity activity2;
    
    
    public InfoPage(NornevanTVActivity activity) {
        super(activity);
        activity2 = activity;
        activity.findViewById(R.id.topCatButton).setVisibility(View.GONE);
     
    }
    @Override
    public final void reloadContent() {
        hideTier3();
        InfoFragment infoPage = new InfoFragment();
        infoPage.setActivity(activity2);
        
        FragmentManager fm = activity2.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.infoContainer, infoPage, "infopageFragment").commit();
        
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
    }
    
    @Override
    public void dismissContent() {
        super.dismissContent();
        // The lookup by tag finds the fragment added by the latest reloadContent; removal is
        // skipped when none is attached.
        Fragment f = activity2.getSupportFragmentManager().findFragmentByTag("infopageFragment");
        if(f!=null){
            activity2.getSupportFragmentManager().beginTransaction().remove(f).commit();    
        }
    }
    
    
    

}
