package com.lanrelor.exoplayerradio

import com.getcapacitor.JSObject
import j6.c_2
import k6.d_2

internal class VolumeNotifier(
    private val plugin: ExoPlayerRadioPlugin,
    private val session: d_2
) : c_2.d_2() {
    override fun g() {
        // Any failure reading or sending the volume is swallowed, so g() never throws.
        runCatching {
            val payload = JSObject()
            payload.put("volume", session.s())
            plugin.notifyListeners("castVolume", payload)
        }
    }
}
