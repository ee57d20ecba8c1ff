/*
 * Scan callback: implementers must handle onProgress, while onStatus is optional and by default
 * only null-checks its argument.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

public interface ScanListener {
    default void onStatus(ScanSummary scanSummary) {
        Intrinsics.checkNotNullParameter(scanSummary, "s");
    }

    void onProgress(ScanProgress scanProgress);
}
