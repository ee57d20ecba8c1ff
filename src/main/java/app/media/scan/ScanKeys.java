/*
 * Derives per-volume key strings by prefixing the volume id. Volume "abc" gives
 * "scan_ms_count:abc" and "scan_ms_fp:abc", so distinct volume ids never share a key.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

public final class ScanKeys {
    public static final ScanKeys INSTANCE = new ScanKeys();

    private ScanKeys() {
    }

    public final String scanMsCountKey(String volumeId) {
        Intrinsics.checkNotNullParameter(volumeId, "volumeId");
        return "scan_ms_count:" + volumeId;
    }

    public final String scanMsFingerprintKey(String volumeId) {
        Intrinsics.checkNotNullParameter(volumeId, "volumeId");
        return "scan_ms_fp:" + volumeId;
    }
}
