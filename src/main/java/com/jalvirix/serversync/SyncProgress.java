/*
 * A value snapshot of sync progress: a stage name plus done and total counts, compared and hashed
 * by all three.
 */
package com.jalvirix.serversync;

import java.util.Objects;

public final class SyncProgress {
    private final int done;
    private final String stage;
    private final int total;

    /**
     * The constructor does not check that done stays within total.
     */
    public SyncProgress(String stage, int done, int total) {
        this.stage = stage;
        this.done = done;
        this.total = total;
    }

    public final int getDone() {
        return this.done;
    }

    public final String getStage() {
        return this.stage;
    }

    public final int getTotal() {
        return this.total;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncProgress)) {
            return false;
        }
        SyncProgress syncProgress = (SyncProgress) obj;
        if (!Objects.equals(this.stage, syncProgress.stage) || this.done != syncProgress.done || this.total != syncProgress.total) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // stage is hashed directly, so hashCode needs it to be non-null, even though equals
        // accepts null through Objects.equals.
        return (((this.stage.hashCode() * 31) + Integer.hashCode(this.done)) * 31) + Integer.hashCode(this.total);
    }

    public String toString() {
        return "SyncProgress(stage=" + this.stage + ", done=" + this.done + ", total=" + this.total + ")";
    }
}
