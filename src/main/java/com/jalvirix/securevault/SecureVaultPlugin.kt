/*
 * Exposes a Capacitor plugin that reads, writes and deletes one string secret per namespace and
 * key. Each storage method hands a lambda to run, which reads namespace, key and value from the
 * call and rejects with INVALID_ARGUMENT at the first failed check. Otherwise run queues the
 * lambda on one background thread, which resolves the call with the lambda's result or rejects
 * with VAULT_ERROR. After handleOnDestroy shuts the executor down, new calls are rejected instead
 * of queued.
 */
package com.jalvirix.securevault

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Secure Vault plugin: single-secret get / set / remove.
 *
 * Namespace, key and value are validated before any work is done, and the
 * storage work runs on a dedicated background thread.
 */
@CapacitorPlugin(name = "SecureVault")
class SecureVaultPlugin : Plugin() {

    // Single dedicated daemon worker for vault storage work.
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "secure-vault").apply { isDaemon = true }
    }

    private fun run(call: PluginCall, requireValue: Boolean = false, work: (namespace: String, key: String, value: String?) -> Any?) {
        val ns = call.getString("namespace")
        val key = call.getString("key")
        val value = call.getString("value")

        if (!VaultValidator.INSTANCE.matchesNamespace(ns)) { call.reject("namespace must match [a-z0-9][a-z0-9_.-]{0,39}", "INVALID_ARGUMENT"); return }
        if (!VaultValidator.INSTANCE.isValidLabel(key)) { call.reject("key is required (max 200 chars)", "INVALID_ARGUMENT"); return }
        // Only set passes requireValue, so get and remove ignore any value sent with the call.
        if (requireValue && !VaultValidator.INSTANCE.isValidValue(value)) { call.reject("value is required (max 65536 chars)", "INVALID_ARGUMENT"); return }

        try {
            executor.execute {
                try {
                    // The result is cast to JSObject, so a lambda returning any other type fails
                    // here and is reported as VAULT_ERROR.
                    call.resolve(work(ns!!, key!!, value) as JSObject)
                } catch (e: Exception) {
                    call.reject("secure vault error", "VAULT_ERROR", e)
                }
            }
        } catch (_: Exception) {
            call.reject("secure vault is shutting down", "VAULT_ERROR")
        }
    }

    @PluginMethod
    fun isAvailable(call: PluginCall) {
        call.resolve(JSObject().put("available", true))
    }

    /**
     * A missing entry is returned as JSON null, so the caller still receives a value field.
     */
    @PluginMethod
    fun get(call: PluginCall) = run(call) { ns, key, _ ->
        JSObject().put("value", SecureVault.INSTANCE.getValue(context, ns, key) ?: JSONObject.NULL)
    }

    @PluginMethod
    fun set(call: PluginCall) = run(call, requireValue = true) { ns, key, value ->
        SecureVault.INSTANCE.putValue(context, ns, key, value!!)
        JSObject().put("ok", true)
    }

    @PluginMethod
    fun remove(call: PluginCall) = run(call) { ns, key, _ ->
        SecureVault.INSTANCE.removeValue(context, ns, key)
        JSObject().put("ok", true)
    }

    override fun handleOnDestroy() {
        // Queued work still runs after shutdown, but later execute calls throw and reach the
        // shutting-down rejection in run.
        executor.shutdown()
        super.handleOnDestroy()
    }
}
