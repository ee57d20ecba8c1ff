package persistence;

import java.io.Closeable;

import u5.i_2;
import u5.o_2;

/**
 * Closeable, so whoever opens a store must close it when finished with it.
 */
public interface EventStore extends Closeable {
    Iterable getAllEvents();

    int getEventCount();

    Iterable getEventsFor(o_2 transportContext);

    long getNextCallTime(o_2 transportContext);

    boolean hasPendingEvents(o_2 transportContext);

    void markSent(Iterable iterable);

    void markFailed(Iterable iterable);

    /**
     * Returns the stored record for the given context and event.
     */
    EventRecord persist(o_2 transportContext, i_2 event);

    void setNextCallTime(o_2 transportContext, long time);
}
