/*
 * Bridges server sync to JavaScript as a Capacitor plugin. load initializes ServerSync2 and
 * subscribes a listener that forwards each ServerStatus from SyncStatusStore as a serverStatus
 * event, and handleOnDestroy unsubscribes it. Each plugin method runs its body through async in
 * ServerSync2.scope, so the call is settled later from that coroutine. Methods find providers by
 * the call's provider id in ProviderRegistry and act through ServerSync2.coordinator and
 * SyncScheduler2.
 */
package com.jalvirix.serversync

import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.launch

@CapacitorPlugin(name = "ServerSync")
class ServerSyncPlugin : Plugin() {

    /**
     * Held in a field so the same function instance passed to addListener can later be passed to
     * removeListener.
     */
    private val listener: (ServerStatus) -> Unit = { s ->
        notifyListeners("serverStatus", JSObject.fromJSONObject(s.toJson()))
    }

    override fun load() {
        ServerSync2.initialize(context)
        SyncStatusStore.INSTANCE.addListener(listener)
    }

    override fun handleOnDestroy() {
        SyncStatusStore.INSTANCE.removeListener(listener)
        super.handleOnDestroy()
    }

    @PluginMethod
    fun status(call: PluginCall) = async(call) {
        val coordinator = ServerSync2.coordinator
        val providers = JSArray()
        val statuses = JSObject()
        // Builds an array of provider ids and an object keyed by the same ids, each holding that
        // provider's coordinator state as JSON.
        for (provider in ProviderRegistry.INSTANCE.all) {
            providers.put(provider.id)
            statuses.put(provider.id, JSObject.fromJSONObject(coordinator.getState(provider).toJson()))
        }
        call.resolve(JSObject().put("providers", providers).put("statuses", statuses))
    }

    @PluginMethod
    fun syncNow(call: PluginCall) = async(call) {
        // A missing or unknown id rejects with NOT_REGISTERED, and a provider without a saved
        // server rejects with NOT_CONNECTED, both before any sync is requested.
        val provider = ProviderRegistry.INSTANCE.getById(call.getString("provider"))
        if (provider == null) {
            call.reject("provider not native", NOT_REGISTERED)
            return@async
        }
        if (provider.savedServer == null) {
            call.reject("provider not connected", NOT_CONNECTED)
            return@async
        }
        // Already in flight: resolve busy without requesting another sync.
        if (ServerSync2.coordinator.isSyncing(provider.id)) {
            call.resolve(JSObject().put("busy", true))
            return@async
        }
        SyncScheduler2.requestSync(context, provider.id, SyncTrigger.MANUAL)
        call.resolve(JSObject().put("started", true))
    }

    // Cancel the provider's scheduled sync work, then hand the provider to
    // the coordinator.
    @PluginMethod
    fun disconnect(call: PluginCall) = async(call) {
        val provider = ProviderRegistry.INSTANCE.getById(call.getString("provider"))
        if (provider == null) {
            call.reject("provider not native", NOT_REGISTERED)
            return@async
        }
        SyncScheduler2.cancel(context, provider.id)
        ServerSync2.coordinator.removeProvider(provider.id)
        call.resolve(JSObject().put("ok", true))
    }

    /**
     * A SyncError rejects with its summary and its code's name; any other Throwable rejects with
     * code ERROR, e.g. an IllegalStateException gives "server sync error (IllegalStateException)".
     */
    private fun async(call: PluginCall, block: suspend () -> Unit) {
        ServerSync2.scope.launch {
            try {
                block()
            } catch (e: SyncError) {
                call.reject(e.summary, e.code.name)
            } catch (@Suppress("TooGenericCatch") e: Throwable) {
                call.reject("server sync error (${e.javaClass.simpleName})", "ERROR")
            }
        }
    }

    private companion object {
        const val EVENT = "serverStatus"
        const val NOT_REGISTERED = "NOT_REGISTERED"
        const val NOT_CONNECTED = "NOT_CONNECTED"
    }
}
