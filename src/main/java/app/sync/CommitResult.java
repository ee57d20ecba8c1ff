/*
 * Immutable value holding five counts and flags from one commit, plus the revision that commit
 * produced. It is built through the constructor or through copy, and equals, hashCode and toString
 * each cover all five fields, so two results with the same values compare equal.
 */
package app.sync;

/** What one commit applied. */
public final class CommitResult {
    private final int written;
    private final int deleted;
    private final int ratingsApplied;
    private final boolean playlistsChanged;
    private final long revision;

    public CommitResult(int written, int deleted, int ratingsApplied, boolean playlistsChanged, long revision) {
        this.written = written;
        this.deleted = deleted;
        this.ratingsApplied = ratingsApplied;
        this.playlistsChanged = playlistsChanged;
        this.revision = revision;
    }

    /**
     * Each bit of mask selects one argument to replace with this object's current value: 1
     * written, 2 deleted, 4 ratingsApplied, 8 playlistsChanged, 16 revision. For example, mask 17
     * (1 + 16) keeps the old written and revision and takes the other three from the arguments.
     * marker is never read.
     */
    public static /* synthetic */ CommitResult copy$default(CommitResult commitResult, int written, int deleted, int ratingsApplied, boolean playlistsChanged, long revision, int mask, Object marker) {
        if ((mask & 1) != 0) {
            written = commitResult.written;
        }
        if ((mask & 2) != 0) {
            deleted = commitResult.deleted;
        }
        if ((mask & 4) != 0) {
            ratingsApplied = commitResult.ratingsApplied;
        }
        if ((mask & 8) != 0) {
            playlistsChanged = commitResult.playlistsChanged;
        }
        if ((mask & 16) != 0) {
            revision = commitResult.revision;
        }
        return commitResult.copy(written, deleted, ratingsApplied, playlistsChanged, revision);
    }

    /**
     * Always returns a new instance and never changes this one.
     */
    public final CommitResult copy(int written, int deleted, int ratingsApplied, boolean playlistsChanged, long revision) {
        return new CommitResult(written, deleted, ratingsApplied, playlistsChanged, revision);
    }

    public final int getDeleted() {
        return this.deleted;
    }

    public final boolean isPlaylistsChanged() {
        return this.playlistsChanged;
    }

    public final int getRatingsApplied() {
        return this.ratingsApplied;
    }

    public final long getRevision() {
        return this.revision;
    }

    public final int getWritten() {
        return this.written;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommitResult)) {
            return false;
        }
        CommitResult commitResult = (CommitResult) obj;
        if (this.written != commitResult.written) {
            return false;
        }
        if (this.deleted != commitResult.deleted) {
            return false;
        }
        if (this.ratingsApplied != commitResult.ratingsApplied) {
            return false;
        }
        if (this.playlistsChanged != commitResult.playlistsChanged) {
            return false;
        }
        return this.revision == commitResult.revision;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the multiplier 31 in the same order as equals, so objects that are
        // equal always produce equal hashes.
        return (((((((Integer.hashCode(this.written) * 31) + Integer.hashCode(this.deleted)) * 31) + Integer.hashCode(this.ratingsApplied)) * 31) + Boolean.hashCode(this.playlistsChanged)) * 31) + Long.hashCode(this.revision);
    }

    @Override
    public String toString() {
        return "CommitResult(written=" + this.written + ", deleted=" + this.deleted + ", ratingsApplied=" + this.ratingsApplied + ", playlistsChanged=" + this.playlistsChanged + ", revision=" + this.revision + ")";
    }
}
