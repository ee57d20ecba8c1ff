package com.lanrelor.exoplayerradio

import com.getcapacitor.JSObject
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastSession

internal class VolumeNotifier(
    private val plugin: ExoPlayerRadioPlugin,
    private val session: CastSession
) : Cast.Listener() {
    override fun onVolumeChanged() {
        // Any failure reading or sending the volume is swallowed, so onVolumeChanged() never throws.
        runCatching {
            val payload = JSObject()
            payload.put("volume", session.volume)
            plugin.notifyListeners("castVolume", payload)
        }
    }
}
