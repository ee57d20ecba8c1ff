/*
 * Immutable value pairing an id string with two int positions, index and cursor. Equality and
 * hashing cover all three fields, so two entries match only when id, index and cursor all agree.
 */
package app.playback;

public final class HistoryEntry {
    private final String id;
    private final int index;
    private final int cursor;

    public HistoryEntry(String id, int index, int cursor) {
        this.id = id;
        this.index = index;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HistoryEntry)) {
            return false;
        }
        HistoryEntry other = (HistoryEntry) o;
        // A null id would throw here and in hashCode, so entries need a non-null id.
        if (!id.equals(other.id)) {
            return false;
        }
        if (index != other.index) {
            return false;
        }
        return cursor == other.cursor;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31. For example, id hash 1, index 2 and
        // cursor 3 give (1*31+2)*31+3 = 1026.
        return (id.hashCode() * 31 + Integer.hashCode(index)) * 31 + Integer.hashCode(cursor);
    }

    @Override
    public String toString() {
        return "HistoryEntry(id=" + id + ", index=" + index + ", cursor=" + cursor + ")";
    }
}
