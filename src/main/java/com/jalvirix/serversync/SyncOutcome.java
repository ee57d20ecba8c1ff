/*
 * The result of one provider sync, as one of two value types. Committed carries the commit result,
 * the number of staged items and a fingerprint, while Unchanged carries only the fingerprint. Both
 * compare all of their fields, and a null fingerprint is allowed and hashes as 0.
 */
package com.jalvirix.serversync;

import java.util.Objects;

import app.sync.CommitResult;

public interface SyncOutcome {
    public static final class Committed implements SyncOutcome {
        private final String fingerprint;
        private final CommitResult result;
        private final int staged;

        public Committed(CommitResult result, int staged, String fingerprint) {
            this.result = result;
            this.staged = staged;
            this.fingerprint = fingerprint;
        }

        public final CommitResult getResult() {
            return this.result;
        }

        public final int getStaged() {
            return this.staged;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Committed)) {
                return false;
            }
            Committed committed = (Committed) obj;
            // Two Committed values are equal only when the result, the staged count and the
            // fingerprint all match, with null fingerprints matching each other.
            if (!Objects.equals(this.result, committed.result) || this.staged != committed.staged || !Objects.equals(this.fingerprint, committed.fingerprint)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // result is hashed directly, so hashCode needs it to be non-null, while fingerprint
            // may be null.
            int iHashCode = ((this.result.hashCode() * 31) + Integer.hashCode(this.staged)) * 31;
            String str = this.fingerprint;
            return iHashCode + (str == null ? 0 : str.hashCode());
        }

        public String toString() {
            CommitResult commitResult = this.result;
            int i = this.staged;
            String str = this.fingerprint;
            return "Committed(result=" + commitResult + ", staged=" + i + ", fingerprint=" + str + ")";
        }
    }

    public static final class Unchanged implements SyncOutcome {
        private final String fingerprint;

        public Unchanged(String fingerprint) {
            this.fingerprint = fingerprint;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Two Unchanged values are equal when their fingerprints match, including when both
            // are null.
            return (obj instanceof Unchanged) && Objects.equals(this.fingerprint, ((Unchanged) obj).fingerprint);
        }

        public int hashCode() {
            String str = this.fingerprint;
            if (str == null) {
                return 0;
            }
            return str.hashCode();
        }

        public String toString() {
            return "Unchanged(fingerprint=" + this.fingerprint + ")";
        }
    }
}
