/*
 * Resolves with the folder list returned by the connector's reauthenticate call, rebuilt as a
 * JSArray from its string form.
 */
package com.jalvirix.server.subsonic

import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

internal class ListFolders(private val call: PluginCall, private val plugin: ServerSubsonicPlugin) {
    suspend fun runSuspend() {
        call.resolve(JSObject().put("folders", JSArray(plugin.connector.reauthenticate().toString())))
    }
}
