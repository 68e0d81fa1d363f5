/*
 * Sends a suggestion request on every text change in the search field and clears the suggestions
 * once the field is empty. onTextChanged trims the text, replaces each whitespace run with "8912",
 * has the controller choose baseUrl through resolveSource, cancels any earlier request and starts
 * a new one whose results go to the parent controller's onEvent. SearchController passes itself as
 * both constructor arguments.
 */
package com.nornevan.jadooplus.search;

import android.text.Editable;
import android.text.TextWatcher;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

class SearchTextWatcher implements TextWatcher {

    final SearchController controller;

    final SearchController parentController;

    SearchTextWatcher(SearchController controller, SearchController parent) {

        this.controller = controller;

        this.parentController = parent;
    }

    public void afterTextChanged(Editable s) {

        String input = controller.searchInput.getText().toString();

        if (input.isEmpty()) controller.clearSuggestions();

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Example: "  red car" becomes "red8912car", appended to baseUrl; an empty field still sends a
     * request with baseUrl alone.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String keyword = s.toString().trim();

        keyword = keyword.replaceAll("\\s+", "8912");

        controller.resolveSource();

        if (controller.suggestionRequest != null) {

            controller.suggestionRequest.cancel(toString());

            controller.suggestionRequest = null;
        }

        controller.suggestionRequest = new RequestController();

        controller.suggestionRequest.request(PlaybackState.activity, DeviceUtils.buildUrl((controller.baseUrl + keyword), -1, AppConfig.requestMode, null, DeviceUtils.getUuid(), null), 11,

                0, parentController, toString(), RequestFlags.defaultFlags, new Object[]{null});
    }

}
