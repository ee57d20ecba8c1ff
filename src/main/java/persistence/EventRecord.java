package persistence;

/** A stored event with its id, as datatransport's PersistedEvent: what EventStore.persist returns. */
public abstract class EventRecord extends com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent {
}
