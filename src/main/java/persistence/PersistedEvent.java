package persistence;

import u5.i_2;
import u5.o_2;

final class PersistedEvent extends EventRecord {
    private final i_2 event;
    private final long eventId;
    private final o_2 transportContext;

    /**
     * Both references must be non-null. The id is not checked, so zero and negative ids are
     * accepted.
     */
    PersistedEvent(long id, o_2 transportContext, i_2 event) {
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
    public i_2 getEvent() {
        return this.event;
    }

    @Override // persistence.EventRecord
    public long getId() {
        return this.eventId;
    }

    @Override // persistence.EventRecord
    public o_2 getTransportContext() {
        return this.transportContext;
    }

    @Override // java.lang.Object
    public String toString() {
        return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Accepts any EventRecord, not only PersistedEvent, and compares id, transport context and
        // event through the getters.
        return obj == this || ((obj instanceof EventRecord) && this.eventId == ((EventRecord) obj).getId() && this.transportContext.equals(((EventRecord) obj).getTransportContext()) && this.event.equals(((EventRecord) obj).getEvent()));
    }

    @Override // java.lang.Object
    public int hashCode() {
        long id = this.eventId;
        // The 64-bit id is folded to an int by XOR of its halves. For example, id 1 gives 1 before
        // mixing with 1000003.
        return (((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
    }
}
