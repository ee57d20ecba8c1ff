/*
 * A Capacitor plugin. Its load starts an OrientationListener, publishes the instance in the
 * companion and sends any share text that arrived before loading. deliverPendingShare forwards
 * text to that instance, or parks it under the class lock when no instance is loaded.
 * handleOnDestroy stops the listener and clears the companion reference only when it still points
 * to this plugin.
 */
package com.jalvirix.foldersync

import android.content.Context
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

/**
 * Hands text shared into the app to the page (`pendingShare` event, kept until a listener takes
 * it) and reports the device's snapped rotation (`deviceOrientation` event, from
 * [OrientationListener]).
 */
@CapacitorPlugin(name = "FolderSync")
class FolderSyncPlugin : Plugin() {

    /**
     * Set from the page through setOrientationIgnoreSystemLock; it is volatile because other
     * threads read it.
     */
    @Volatile
    var orientationIgnoreSystemLock = false

    /**
     * Returned to the page by setOrientationIgnoreSystemLock.
     */
    @Volatile
    var currentDeviceRotation = 0

    private var orientationListener: OrientationListener? = null

    override fun load() {
        orientationListener = OrientationListener(this, context).also {
            if (it.canDetectOrientation()) it.enable()
        }
        instance = this
        // The parked text is read and cleared inside the class lock, so it is taken exactly once.
        synchronized(FolderSyncPlugin::class.java) {
            val text = pendingText
            pendingText = null
            text
        }?.let { sendShare(it) }
    }

    override fun handleOnDestroy() {
        orientationListener?.disable()
        // The identity check keeps a newer plugin's registration in place when an older one is
        // destroyed.
        if (instance === this) instance = null
    }

    /**
     * This override widens notifyListeners to public.
     */
    public override fun notifyListeners(eventName: String, data: JSObject) {
        super.notifyListeners(eventName, data)
    }

    @PluginMethod
    fun setOrientationIgnoreSystemLock(call: PluginCall) {
        // A missing or null "ignore" value yields false.
        orientationIgnoreSystemLock = call.getBoolean("ignore", false) == true
        call.resolve(JSObject().put("rotation", currentDeviceRotation))
    }

    private fun sendShare(text: String) {
        notifyListeners("pendingShare", JSObject().put("text", text), true)
    }

    companion object {
        @Volatile
        private var instance: FolderSyncPlugin? = null
        private var pendingText: String? = null

        /** Sends [text] to the page, or keeps it until the plugin has loaded. */
        @JvmStatic
        fun deliverPendingShare(context: Context, text: String) {
            val plugin = instance
            if (plugin != null) {
                plugin.sendShare(text)
            } else {
                synchronized(FolderSyncPlugin::class.java) { pendingText = text }
            }
        }
    }
}
