/*
 * Hands playback off to an external MX Player app instead of rendering video itself. attach passes
 * the stream link to launchExternal, which sends an ACTION_VIEW intent aimed at one package. If
 * that package cannot be started, it retries once with a second package, then shows a dialog and
 * reports event 90 to the callback. All other lifecycle methods do nothing, and isActive and
 * onBackPressed report false, so this player holds no state of its own.
 */
package com.nornevan.jadooplus.player.core.external;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.player.core.BasePlayer;

public class ExternalPlayer extends BasePlayer {

    public ExternalPlayer(Context context) {
        super(context);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void attach(String streamLink) {

        launchExternal(streamLink, "com.mxtech.videoplayer.pro");

    }

    /**
     * Recursion goes at most two levels: the retry passes the second package, which fails the
     * equalsIgnoreCase test and falls through to the dialog branch.
     */
    private void launchExternal(String streamLink, String packageName) {
        try {
            Uri uri = Uri.parse(streamLink);
            // Started for result with request code 500 on the host activity, so the URI is routed
            // only to the named package rather than to a chooser.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(packageName);
            intent.setData(uri);
            ((NornevanTVActivity) context).startActivityForResult(intent, 500);
        } catch (ActivityNotFoundException e) {
            if (packageName.equalsIgnoreCase("com.mxtech.videoplayer.pro")) {
                // Retry with the other MX Player package.
                launchExternal(streamLink, "com.mxtech.videoplayer.ad");
            } else {
                AppDialog.getInstance(context).showWithButton(
                        "To play this content, please download MX Player from Google Play Store.",
                        "OK");
                if (callback != null) {
                    callback.onPlayerEvent(90, "To play this content, please download MX Player from Google Play Store.");
                }
            }
        } catch (Exception ex) {
            // Any other failure gets this message and no callback event, including a context that
            // is not a NornevanTVActivity.
            AppDialog.getInstance(context).showWithButton("Possibly Bad URL.", "OK");
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void close() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
