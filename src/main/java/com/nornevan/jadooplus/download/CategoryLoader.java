package com.nornevan.jadooplus.download;

import android.content.Context;

import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.parser.M3uChannelParser;
import com.nornevan.jadooplus.tier.model.StreamConfig;

import java.util.ArrayList;

/**
 * Third-party categories whose stored source is a preference entry. PlaylistStore.load parses
 * each one (parseCategory) and registers it (saveCategory); loadThirdPartyCategories starts the
 * registry afresh before such a load.
 */
public class CategoryLoader {
    private static Context context;
    private static ArrayList<StreamConfig> categories = new ArrayList<StreamConfig>();

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void loadThirdPartyCategories() {
        categories.clear();
    }

    /**
     * Reads the stored channel descriptor; null when it does not parse.
     */
    public static StreamConfig parseCategory(String json, String sourcePath) {
        final StreamConfig[] result = new StreamConfig[1];
        try {
            M3uChannelParser parser = new M3uChannelParser(context);
            parser.setListener(new CallbackListener() {
                @Override
                public void onCallback(String event, Object... eventData) {
                    if (event.equalsIgnoreCase("onSuccess"))
                        result[0] = (StreamConfig) eventData[0];
                }
            });
            parser.setSource(sourcePath);
            parser.parseJson(new org.b.JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result[0];
    }

    public static void saveCategory(StreamConfig category) {
        categories.add(category);
    }
}
