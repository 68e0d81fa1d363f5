// Stand-in for Google Play services' InstanceID: tokens derived from the sender id, the scope, the
// app's package and an id made once per app install (kept in the app's preferences).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;

    private final Context app;

    private InstanceID(Context app) {
        this.app = app;
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new InstanceID(app);
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.iid.stand-in", Context.MODE_PRIVATE);
        String id = prefs.getString("instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("instance_id", id).commit();
        }
        String seed = app.getPackageName() + ":" + id + ":" + authorizedEntity + ":" + scope;
        return id.substring(0, 8) + ":" + UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString().replace("-", "");
    }
}
