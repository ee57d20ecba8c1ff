/*
 * Contract with three operations: flush, getBackend returning ClientMetrics, and scheduleJob
 * taking a long, a LogEventDropped.Reason and a string.
 */
package persistence;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface JobScheduler {
    void flush();

    ClientMetrics getBackend();

    void scheduleJob(long value, LogEventDropped.Reason jobInfo, String text);
}
