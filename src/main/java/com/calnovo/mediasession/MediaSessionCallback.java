/*
 * Turns media session transport callbacks into named actions on the plugin. Each override sends
 * one fixed action string, and only seek-to adds a payload.
 */
package com.calnovo.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

import com.getcapacitor.JSObject;

import io.github.jofr.capacitor.mediasessionplugin.MediaSessionPlugin;

public class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final MediaSessionPlugin plugin;

    /**
     * Package-private, so only code in this package can create the callback and tie it to a
     * plugin.
     */
    MediaSessionCallback(MediaSessionPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onPlay() {
        plugin.actionCallback("play");
    }

    @Override
    public void onPause() {
        plugin.actionCallback("pause");
    }

    @Override
    public void onSkipToPrevious() {
        plugin.actionCallback("previoustrack");
    }

    @Override
    public void onSkipToNext() {
        plugin.actionCallback("nexttrack");
    }

    @Override
    public void onStop() {
        plugin.actionCallback("stop");
    }

    @Override
    public void onSeekTo(long pos) {
        JSObject obj = new JSObject();
        // The session reports the position in milliseconds, and the plugin gets seconds as a
        // fraction, so 2500 becomes 2.5.
        obj.put("seekTime", pos / 1000.0);
        plugin.actionCallback("seekto", obj);
    }

    @Override
    public void onRewind() {
        plugin.actionCallback("seekbackward");
    }

    @Override
    public void onFastForward() {
        plugin.actionCallback("seekforward");
    }
}
