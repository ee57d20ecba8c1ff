/*
 * Immutable EventRecord that pairs a long id with the TransportContext and EventInternal it was
 * stored under. The constructor rejects a null context or event, so equals, hashCode and toString
 * can dereference both without checks. Equality is defined against the EventRecord getters, not
 * this class alone.
 */
package persistence;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

final class PersistedEvent extends EventRecord {
    private final EventInternal event;
    private final long eventId;
    private final TransportContext transportContext;

    /**
     * The id is stored as given, with no range check.
     */
    PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
        this.eventId = id;
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        this.event = event;
    }

    @Override // persistence.EventRecord
    public EventInternal getEvent() {
        return this.event;
    }

    @Override // persistence.EventRecord
    public long getId() {
        return this.eventId;
    }

    @Override // persistence.EventRecord
    public TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override // java.lang.Object
    public String toString() {
        return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Any EventRecord subtype with a matching id, context and event compares equal, because
        // the other side is read only through its getters.
        return obj == this || ((obj instanceof EventRecord) && this.eventId == ((EventRecord) obj).getId() && this.transportContext.equals(((EventRecord) obj).getTransportContext()) && this.event.equals(((EventRecord) obj).getEvent()));
    }

    @Override // java.lang.Object
    public int hashCode() {
        long id = this.eventId;
        // The id's high and low 32 bits are XOR-folded into an int, then mixed with the context
        // hash and the event hash using the multiplier 1000003. Since * binds tighter than ^, the
        // product is XORed with the event hash last. For id 1, the first step gives 1 ^ 1000003 =
        // 1000002, which is multiplied by 1000003 with wraparound before the context hash is mixed
        // in.
        return (((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
    }
}
