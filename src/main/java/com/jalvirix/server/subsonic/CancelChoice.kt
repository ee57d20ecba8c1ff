/*
 * Discards the pending connect attempt named by pendingId, if one is given, then always resolves
 * ok true.
 */
package com.jalvirix.server.subsonic

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

internal class CancelChoice(private val call: PluginCall, private val plugin: ServerSubsonicPlugin) {
    suspend fun runSuspend() {
        call.getString("pendingId")?.let { plugin.connector.discardPing(it) }
        call.resolve(JSObject().put("ok", true))
    }
}
