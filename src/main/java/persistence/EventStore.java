/*
 * Closeable store of transport events keyed by TransportContext. persist turns an event into an
 * EventRecord, which can be read back per context or all together and then marked sent or failed,
 * and each context also keeps a next call time.
 */
package persistence;

import java.io.Closeable;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface EventStore extends Closeable {
    Iterable getAllEvents();

    int getEventCount();

    Iterable getEventsFor(TransportContext transportContext);

    long getNextCallTime(TransportContext transportContext);

    boolean hasPendingEvents(TransportContext transportContext);

    void markSent(Iterable iterable);

    void markFailed(Iterable iterable);

    EventRecord persist(TransportContext transportContext, EventInternal event);

    void setNextCallTime(TransportContext transportContext, long time);
}
