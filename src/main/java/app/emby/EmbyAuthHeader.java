/*
 * Builds the value for a client authorization header: four key="value" pairs in fixed order,
 * joined by ", ", where only the device id changes between calls.
 */
package app.emby;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class EmbyAuthHeader {
    public static final String build(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        return CollectionsKt.joinToString(CollectionsKt.listOf(new String[]{"Emby Client=\"IxviTor\"", "Device=\"NostalgicPod\"", "DeviceId=\"" + deviceId + "\"", "Version=\"1.0.0\""}), ", ", "", "", -1, "...", null);
    }
}
