/*
 * Immutable option holder passed to SafListingFactory, with the single flag respectNomedia.
 * Equality, hashing and toString depend only on that flag, so any two instances built with the
 * same value are interchangeable, for example as map keys.
 */
package app.media.scan;

public final class SafOptions {
    private final boolean respectNomedia;

    public SafOptions(boolean respectNomedia) {
        this.respectNomedia = respectNomedia;
    }

    public final boolean isRespectNomedia() {
        return this.respectNomedia;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SafOptions)) {
            return false;
        }
        SafOptions that = (SafOptions) other;
        return this.respectNomedia == that.respectNomedia;
    }

    public int hashCode() {
        return Boolean.hashCode(this.respectNomedia);
    }

    public String toString() {
        return "SafOptions(respectNomedia=" + this.respectNomedia + ")";
    }

}
