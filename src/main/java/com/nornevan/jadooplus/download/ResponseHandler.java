/*
 * Each fetch call reconfigures this one object: it stores the request's settings, picks a parser,
 * then either parses kept content at once or starts an HttpFetcher whose result returns through
 * onResult. Both paths end in parse, which feeds the parser. The parser reports to onCallback,
 * which passes events on to the caller. Because the fields are overwritten on each fetch, an
 * instance serves one request at a time, and cancel stops it only when the tag matches.
 */
package com.nornevan.jadooplus.download;

import android.content.Context;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.ResultListener;
import com.nornevan.jadooplus.b.parser.BaseParser;
import com.nornevan.jadooplus.b.parser.CategoryXmlParser;
import com.nornevan.jadooplus.b.parser.ItemListParser;
import com.nornevan.jadooplus.b.parser.ItemParser;
import com.nornevan.jadooplus.b.parser.M3uChannelParser;
import com.nornevan.jadooplus.b.parser.TierItemParser;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.player.crypto.TokenDecryptor;
import com.nornevan.jadooplus.tier.model.StreamConfig;

/**
 * Fetches an eMedia document and hands it to the parser for its request type:
 * 1000 channel descriptor, 1001 category, 1002 items, 1003 tier items, 1006 search results.
 * The parser's events go to the callback. encrypted runs the text through TokenDecryptor;
 * cacheContent keeps the text in the category's content table and reuses it unless forceRefresh.
 */
public class ResponseHandler implements ResultListener, CallbackListener {
    private Context context;
    private String url;
    private CallbackListener callback;
    private String tag;
    private boolean encrypted;
    private boolean cacheContent;
    private StreamConfig category;
    private BaseParser parser;
    private HttpFetcher fetcher;

    public void fetch(Context context, String url, int requestType, int requestCode, CallbackListener callback, String tag,
                      boolean encrypted, boolean cacheContent, boolean forceRefresh, StreamConfig category, Object... params) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.tag = tag;
        this.encrypted = encrypted;
        this.cacheContent = cacheContent;
        this.category = category;

        // Any other type, such as 1004 or 1005, falls back to the plain BaseParser.
        switch (requestType) {
            case 1000: parser = new M3uChannelParser(context); break;
            case 1001: parser = new CategoryXmlParser(context); break;
            case 1002: parser = new ItemParser(context); break;
            case 1003: parser = new TierItemParser(context); break;
            case 1006: parser = new ItemListParser(context); break;
            default: parser = new BaseParser(context);
        }
        // The parser reports here first, so setRefreshType can be caught before events reach the
        // caller.
        parser.setListener(this);
        if (params != null && params.length > 0)
            parser.setSource(params);

        // Caching applies only with both cacheContent and a category, because the content table is
        // addressed by the category's link and cache path.
        if (cacheContent && category != null) {
            // A forced refresh drops the category's kept content, so its pages are fetched anew.
            if (forceRefresh) {
                DatabaseManager.removeContent(category.getLink(), category.getCachePath());
            } else {
                // Content is looked up by the request url within that category. A hit is parsed
                // synchronously, before fetch returns, and no network request is made.
                String content = DatabaseManager.getContent(url, category.getLink(), category.getCachePath());
                if (content != null) {
                    parse(content);
                    return;
                }
            }
        }

        // Each request gets a new fetcher, and onResult clears the reference once the response
        // arrives.
        fetcher = new HttpFetcher(context, this);
        fetcher.load(url);
    }

    public void cancel(String tag) {
        // A null tag, or a tag from another request, leaves this request running.
        if (tag != null && tag.equals(this.tag)) {
            if (fetcher != null) {
                fetcher.cancel();
                fetcher = null;
            }
            if (parser != null)
                parser.reset();
            // With the callback gone, any event the parser still emits is dropped in onCallback.
            callback = null;
        }
    }

    @Override
    public void onResult(String method, Object... params) {
        fetcher = null;
        if (method.equalsIgnoreCase("onHttpRespnse")) {
            // params[1] is the response body; params[0], the status code, is not used.
            String text = (String) params[1];
            if (encrypted)
                text = new TokenDecryptor(context).decrypt(text);
            // A null text, for example from decryption, is reported as onFailure with code -1 and
            // an empty message, and nothing is cached.
            if (text == null) {
                onCallback("onFailure", -1, "");
                return;
            }
            // The decrypted text is what gets kept, so a later cache hit in fetch is parsed
            // without decrypting again.
            if (cacheContent && category != null)
                DatabaseManager.insertContent(url, text, category.getLink(), category.getCachePath());
            parse(text);
        } else if (method.equalsIgnoreCase("onFailure")) {
            // The fetcher's code and message are passed on unchanged.
            onCallback("onFailure", params);
        }
    }

    /**
     * JSON first, then XML through the converter, otherwise the text itself (M3U).
     */
    private void parse(String text) {
        org.b.JSONObject jsonData;
        try {
            jsonData = new org.b.JSONObject(text);
        } catch (Exception e) {
            try {
                // Text that is not JSON is tried as XML. An empty converted object counts as no
                // structure, so the text goes to parseText instead.
                jsonData = org.b.XML.toJSONObject(text);
                if (jsonData.length() == 0)
                    jsonData = null;
            } catch (Exception ex) {
                jsonData = null;
            }
        }
        if (jsonData != null)
            parser.parseJson(jsonData);
        else
            parser.parseText(text);
    }

    /**
     * setRefreshType is kept with the category's refresh info; every other event goes to the
     * callback.
     */
    @Override
    public void onCallback(String event, Object... eventData) {
        if (event.equalsIgnoreCase("setRefreshType")) {
            // Without a category the refresh type is dropped; this event is never forwarded to the
            // callback.
            if (category != null)
                DatabaseManager.updateRefreshType((String) eventData[0], category.getLink(), category.getCachePath());
        } else if (callback != null) {
            callback.onCallback(event, eventData);
        }
    }
}
