/*
 * Builds a list of RowItem rows from xml.items.item and reports it as OnSuccess, or as OnFailure
 * with -1 and the exception message.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.RowItem;

import java.util.ArrayList;

public class ItemListParser extends ResponseParser {

    private ArrayList items = null;

    @Override
    public void reset(){
        items = null;
        listener = null;
    }

    @Override
    public void parse(org.b.JSONObject json) {
        try{
            items = new ArrayList<BaseItem>();
            BaseItem item = null;
            org.b.JSONObject xmlObject = json.getJSONObject("xml");
            org.b.JSONObject itemsObject = xmlObject.getJSONObject("items");
            org.b.JSONArray itemsArray = itemsObject.getJSONArray("item");
            org.b.JSONObject itemObject = null;

            String id = null;
            String name = null;
            String view = null;
            String link = null;
            int cache = 0;

            for (int i=0; i<itemsArray.length(); i++){
                itemObject = itemsArray.getJSONObject(i);
                // Every entry needs a string id, name, view and link and an integer cache; one bad
                // entry fails the whole list, and no partial list is reported.
                id = itemObject.getString("id");
                name = itemObject.getString("name");
                view = itemObject.getString("view");
                link = itemObject.getString("link");
                cache = itemObject.getInt("cache");

                item = new RowItem();
                item.setSummaryInfo(id, name, view, link, cache);
                // Each item also passes through the inherited parsePopup with its source entry
                // before it is added.
                parsePopup(itemObject, item);
                items.add(item);
            }

            if (listener != null) {
                listener.onNamedEvent("OnSuccess", items);
            }
        } catch (org.b.JSONException e) {
            if (listener != null) {
                listener.onNamedEvent("OnFailure", -1, e.getMessage());
            }
        }
    }
}
