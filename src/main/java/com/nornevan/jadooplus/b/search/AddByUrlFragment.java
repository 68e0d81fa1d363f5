/*
 * Lets the user enter a URL, submit it for loading, and see the outcome in dialogs. The
 * `initialize` method must run before `onCreateView`, because the view attaches
 * `suggestionAdapter` and the later steps use `context` and `progressDialog`. The list adapter
 * reports row work through `UrlItemCallback`, which calls `createHolder`, `bindHolder` and
 * `bindSuggestion`. `submitUrl` records the URL, shows a loading indicator and hands
 * `UrlLoadCallback` to `ResponseHandler.fetch`; that callback handles success or failure. The
 * listener classes hold this fragment and read its package-private fields directly.
 */
package com.nornevan.jadooplus.b.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.category.view.CategoryPresenter;
import com.nornevan.jadooplus.download.ListAdapter;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.ui.common.StringDecoder;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.MessageListener;
import com.nornevan.jadooplus.b.listener.StatusListener;
import com.nornevan.jadooplus.cache.ThirdPartyUrlCache;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;

import java.util.ArrayList;

public class AddByUrlFragment extends Fragment {
    private View rootView;
    Context context;
    EventListener callback;

    EditText urlEdit;
    ImageView suggestionButton;
    ListView suggestionList;

     /**
      * Created in `initialize`, so it is null if `onCreateView` runs first; the list then gets no
      * adapter.
      */
     ListAdapter suggestionAdapter;
    /**
     * One holder shared by all rows. `createHolder` or `bindHolder` replaces it for each row
     * before `bindSuggestion` writes into it.
     */
    private LabelHolder holder;

    /**
     * Created on the first submit and reused for every later one.
     */
    private ResponseHandler urlLoader = null;

    ArrayList suggestions = null;
    /**
     * Index into `suggestions` of the last tapped row, set by `SuggestionItemClickListener`.
     */
    protected int selectedSuggestion = 0;
    AppDialog progressDialog = null;

    View.OnClickListener urlEditClickListener = new DropdownHideClickListener(this);
    private View.OnClickListener suggestionButtonClickListener = new DropdownToggleClickListener(this);
    View.OnLongClickListener urlEditLongClickListener = new LongClickConsumer(this);
    View.OnClickListener submitClickListener = new ConnectionCheckClickListener(this);
    private View.OnClickListener closeClickListener = new CloseDialogClickListener2(this);

    private AdapterView.OnItemClickListener suggestionItemClickListener = new SuggestionItemClickListener(this);

    CallbackListener urlLoadListener = new UrlLoadCallback(this);
    private StatusListener urlItemCallback = new UrlItemCallback(this);
    MessageListener urlEventListener = new UrlEventListener(this);

    /**
     * Writes into whichever holder `createHolder` or `bindHolder` set last, so the adapter must
     * send "setTag" or "useTag" for this view before "setData". The entry at `position` in
     * `suggestions` is cast to `CharSequence`.
     */
    public void bindSuggestion(int position, View view) {
        holder.position = position;
        CharSequence title = (CharSequence) suggestions.get(position);

        holder.label.setText(title);
    }

    /**
     * Must precede `onCreateView` and any submit. The suggestion adapter uses the URL row layout
     * and reports through `urlItemCallback`. `ThirdPartyUrlCache` gets the context here, before
     * `submitUrl` calls `addUrl`.
     */
    public void initialize(Context context, EventListener callback) {
        this.context = context;
        this.callback = callback;

        suggestionAdapter = new ListAdapter(this.context, R.layout.emedia_urls_list_item_layout);
        suggestionAdapter.setItemCallback(urlItemCallback);

        progressDialog = AppDialog.getInstance(this.context);

        ThirdPartyUrlCache.setContext(this.context);
    }

    public void bindHolder(View view) {
        holder = (LabelHolder) view.getTag();
    }

    /**
     * The `type` argument is not read. The new holder is stored as the view's tag so `bindHolder`
     * can fetch it when the row view is reused.
     */
    public void createHolder(View view, int type) {
        holder = new LabelHolder();
        holder.label = (TextView) view.findViewById(R.id.urlLabel);

        view.setTag(holder);
    }

    /**
     * Only empty text is rejected. The field is prefilled with `R.string.http`, so that prefix
     * alone passes. On empty text the prompt appears only if `progressDialog` is still set, which
     * stops being true after `onDestroyView`.
     */
    protected void submitUrl() {
        if (urlEdit != null && !urlEdit.getText().toString().isEmpty() && !urlEdit.getText().toString().equalsIgnoreCase("")) {
            String url = urlEdit.getText().toString();
            // The URL is cached before the fetch starts, so it is recorded even if the load later
            // fails.
            ThirdPartyUrlCache.addUrl(url);

            if (urlLoader == null) {
                urlLoader = new ResponseHandler();
            }

            // `UrlLoadCallback` hides this indicator first, whatever event it receives.
            LoadingIndicator.getInstance(context).show();
            urlLoader.fetch(context, url, 1000, 0, urlLoadListener, toString(), false, false, false, CategoryPresenter.currentCategory, url);
        } else {
            if (progressDialog != null) {
                progressDialog.showWithButton("Please enter URL.", "OK");
                // The OK handler is attached after `showWithButton`, to the dialog's
                // `thirdButton`.
                progressDialog.thirdButton.setOnClickListener(new DismissClickListener3(this));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.emedia_addbyurl_fragment_layout, container, false);
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.emediaAddByUrlCloseButton);
        closeButton.setOnClickListener(closeClickListener);
        urlEdit = (EditText) rootView.findViewById(R.id.urlTextEdit);
        Button submitButton = (Button) rootView.findViewById(R.id.urlSubmittButton);
        suggestionButton = (ImageView) rootView.findViewById(R.id.suggestionButton);
        suggestionButton.setOnClickListener(suggestionButtonClickListener);
        suggestionButton.setClickable(true);

        suggestionList = (ListView) rootView.findViewById(R.id.urlSuggestionList);
        // Starts hidden; `suggestionButton`'s listener shows and hides it.
        suggestionList.setVisibility(View.GONE);
        suggestionList.setOnItemClickListener(suggestionItemClickListener);
        suggestionList.setAdapter(suggestionAdapter);

        urlEdit.setOnClickListener(urlEditClickListener);
        submitButton.setOnClickListener(submitClickListener);
        // `setStateListAnimator` exists only from API 21, so the call is guarded; passing null
        // removes the button's default press animation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            submitButton.setStateListAnimator(null);
        }

        // Prefills the field with the `R.string.http` text and puts focus in it.
        urlEdit.setText(getString(R.string.http));
        urlEdit.requestFocus();

        urlEdit.setOnFocusChangeListener(new KeyboardHideFocusListener(this));
        urlEdit.setOnTouchListener(new DropdownTouchListener(this));
        urlEdit.addTextChangedListener(new TabStripTextWatcher(this));
        urlEdit.setOnLongClickListener(urlEditLongClickListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // The dialog is dismissed and dropped before the view goes away; later submits and failure
        // callbacks check for null and skip the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Fires `urlEditClickListener` before `super.onResume`. This needs `onCreateView` to have
        // set `urlEdit`.
        urlEdit.performClick();

        super.onResume();
    }

    /**
     * Static; returns `StringDecoder.decode` applied to the constant below and uses no fragment
     * state.
     */
    public static String getEncodedText() {
        return StringDecoder.decode("v:V{L[P6m3g1c>vyKi3p98gg/dIq/egqBr6yQozlRj7f4s9#EzAc1bf+A)g*M%B%A@AzEvC=g+Y(E&A>z,w;E{v7V5t3P/N2H/s<r7edtaqwKt8vjnxkZh8&M$Z@dx3!");
    }
}
