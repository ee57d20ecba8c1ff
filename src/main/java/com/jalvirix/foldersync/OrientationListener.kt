package com.jalvirix.foldersync

import android.content.Context
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener
import com.getcapacitor.JSObject

/**
 * Watches the device's sensor rotation and snaps it to 0, 90 or 270 degrees
 * ([FolderSyncPlugin.currentDeviceRotation]). The system auto-rotate setting
 * is honoured unless [FolderSyncPlugin.orientationIgnoreSystemLock] is set.
 * When the snapped rotation changes, a `deviceOrientation` event is sent to JS.
 */
internal class OrientationListener(
    private val plugin: FolderSyncPlugin,
    context: Context
) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
    
    override fun onOrientationChanged(orientation: Int) {
        // -1 means the tilt is unknown (device lying flat), so keep the last rotation.
        if (orientation == -1)
            return
        
        val isRotationAllowed = plugin.orientationIgnoreSystemLock || 
            try {
                // A missing or unreadable setting counts as auto-rotate on.
                Settings.System.getInt(plugin.context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
            } catch (e: Exception) {
                1
            } == 1
        
        // Stays 0 when rotation is locked, near upright, or upside down (150-210), so 180 is never
        // reported.
        var desiredRotation = 0
        if (isRotationAllowed) {
            if (orientation in 60..120) {
                desiredRotation = 90
            } else if (orientation in 240..300) {
                desiredRotation = 270
            } else if (orientation > 30 && orientation < 330 && (orientation < 150 || orientation >= 211)) {
                // Between the snap zones: keep the current rotation
                desiredRotation = plugin.currentDeviceRotation
            }
        }

        // Notify only on change, so steady sensor updates send no events.
        if (desiredRotation != plugin.currentDeviceRotation) {
            plugin.currentDeviceRotation = desiredRotation
            val data = JSObject()
            data.put("rotation", desiredRotation)
            plugin.notifyListeners("deviceOrientation", data)
        }
    }
}
