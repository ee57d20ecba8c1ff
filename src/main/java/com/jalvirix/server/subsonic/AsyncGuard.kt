package com.jalvirix.server.subsonic

import com.jalvirix.serversync.SyncError
import com.getcapacitor.PluginCall

// Runs the block and rejects the call with an error code on failure.
internal class AsyncGuard(private val block: suspend () -> Unit, private val call: PluginCall) {
    /**
     * ConnectError supplies both message and code. SyncError gives its summary as the message and
     * the kind name as the code. Anything else rejects with code "error" and names only the
     * exception class.
     */
    suspend fun runSuspend() {
        try {
            block()
        } catch (e: ConnectError) {
            call.reject(e.code, e.code)
        } catch (e: SyncError) {
            call.reject(e.summary, e.code.name)
        } catch (e: Throwable) {
            call.reject("subsonic error (${e.javaClass.simpleName})", "error")
        }
    }
}
