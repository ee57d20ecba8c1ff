package com.calnovo.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

import com.getcapacitor.JSObject;

/**
 * Each override forwards a fixed action name to plugin.actionCallback. Only the seek-to override
 * adds data.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final MediaSessionPlugin plugin;

    MediaSessionCallback(MediaSessionPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void i() {
        plugin.actionCallback("play");
    }

    @Override
    public void h() {
        plugin.actionCallback("pause");
    }

    @Override
    public void A() {
        plugin.actionCallback("previoustrack");
    }

    @Override
    public void z() {
        plugin.actionCallback("nexttrack");
    }

    @Override
    public void C() {
        plugin.actionCallback("stop");
    }

    /**
     * pos is divided by 1000.0 to give a fractional seekTime. For example, 12500 becomes 12.5.
     */
    @Override
    public void s(long pos) {
        JSObject obj = new JSObject();
        obj.put("seekTime", pos / 1000.0);
        plugin.actionCallback("seekto", obj);
    }

    @Override
    public void r() {
        plugin.actionCallback("seekbackward");
    }

    @Override
    public void f() {
        plugin.actionCallback("seekforward");
    }
}
