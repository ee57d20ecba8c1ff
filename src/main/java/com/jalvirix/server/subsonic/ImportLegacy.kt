/*
 * Imports a profile passed in from the web layer, but only onto a device that has no saved profile
 * yet. When no profile object is given or it yields null, the call resolves ok true and nothing is
 * stored. A non-empty password that the secrets store does not contain resolves ok false; an empty
 * password skips that check. A saved profile is also published, and a foreground sync is requested
 * only if the coordinator reports the data as stale.
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.SyncTrigger
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

internal class ImportLegacy(private val call: PluginCall, private val plugin: ServerSubsonicPlugin) {
    suspend fun runSuspend() {
        val profile = call.getObject("profile")?.let { ServerProfile.factory.fromJson(it) }
        val password = call.getObject("secrets")?.optString("password", "") ?: ""
        if (profile == null) {
            call.resolve(JSObject().put("ok", true))
            return
        }
        // Persist only when no profile exists yet, after checking the password; sync if stale.
        if (plugin.provider.profiles.loadProfile() == null) {
            if (password.isNotEmpty() && !plugin.provider.secrets.contains(password)) {
                call.resolve(JSObject().put("ok", false))
                return
            }
            plugin.provider.profiles.saveProfile(profile)
            plugin.provider.publishProfile(profile)
            if (ServerSync2.coordinator.isStale(plugin.provider)) {
                SyncScheduler2.requestSync(plugin.context, "subsonic", SyncTrigger.FOREGROUND)
            }
        }
        call.resolve(JSObject().put("ok", true))
    }
}
