/*
 * Hosts the search, add-by-URL and remove-items buttons and opens each panel as a child fragment
 * in the activity-level container. Click listeners create and add a panel, and the matching event
 * listeners remove it through hideFragment and may ask the parent listener to refresh the grid.
 * The helper classes read and write these package-visible fields directly. The context must be a
 * NornevanTVActivity, and attach must run before onCreateView.
 */
package com.nornevan.jadooplus.b.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.dialog2.AppDialog;

public class ControlFragment extends BaseControlFragment {

    SearchFragment searchFragment = null;

    AddByUrlFragment addByUrlFragment;

    RemoveItemsFragment removeItemsFragment;

    RelativeLayout fragmentContainer;

    /**
     * Refetched on every resume and nulled by dismissDialog; while it is null, the click and
     * remove listeners skip showing messages.
     */
    AppDialog dialog = null;

    EventListener searchListener = new SearchFragmentListener(this);

    EventListener addByUrlListener = new AddByUrlFragmentListener(this);

    EventListener removeItemsListener = new RemoveItemsFragmentListener(this);

    @Override
    public boolean handleBackPressed() {
        // Closes at most one panel per back press, checking add-by-URL first, then remove-items,
        // then search; only closing remove-items refreshes the grid. Returns false when no panel
        // is added, so the caller can handle back itself.
        boolean isProcessed = false;
        if (addByUrlFragment != null && addByUrlFragment.isAdded()) {
            hideFragment(addByUrlFragment);
            addByUrlFragment = null;
            isProcessed = true;
        } else if (removeItemsFragment != null && removeItemsFragment.isAdded()) {
            hideFragment(removeItemsFragment);
            removeItemsFragment = null;
            isProcessed = true;
            listener.onEvent("updateGridFragment");
        } else if (searchFragment != null && searchFragment.isAdded()) {
            hideFragment(searchFragment);
            searchFragment = null;
            isProcessed = true;
        }
        return isProcessed;
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.dismissInstance();
            dialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.emedia_control_fragment_layout_new, container, false);

        Button searchButton = (Button) view.findViewById(R.id.search);
        searchButton.setTransformationMethod(null);
        searchButton.setOnClickListener(searchClickListener);

        Button addByUrlButton = (Button) view.findViewById(R.id.addbyURL);
        addByUrlButton.setTransformationMethod(null);
        addByUrlButton.setOnClickListener(addByUrlClickListener);

        Button removeItemButton = (Button) view.findViewById(R.id.removeItem);
        removeItemButton.setTransformationMethod(null);
        removeItemButton.setOnClickListener(removeItemClickListener);

        // The container lives in the activity layout, not in this fragment's view, so it is looked
        // up through context; it starts hidden until a panel is added.
        fragmentContainer = (RelativeLayout) ((Activity) context).findViewById(R.id.controlCustomFragmentContainer);
        fragmentContainer.setVisibility(View.GONE);

        return view;
    }

    // Removes the given child fragment and hides its container
    final void hideFragment(Fragment fragment) {
        // The container is hidden only if the fragment was actually added, so a null or detached
        // fragment leaves everything unchanged.
        if (fragment != null && fragment.isAdded()) {
            ((NornevanTVActivity) context).getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dialog = AppDialog.getInstance(context);
    }

    private View.OnClickListener addByUrlClickListener = new AddByUrlClickListener(this);

    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    private View.OnClickListener removeItemClickListener = new RemoveItemClickListener(this);
}
