/*
 * Immutable snapshot of scan progress: a phase name, done and total counts, a source label, an
 * optional library id and a list of seqs. New states are made with copy rather than by mutation,
 * and equality and hashing cover all six fields.
 */
package app.media.scan;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScanProgress {
    private final int done;
    private final String libraryId;
    private final String phase;
    private final List seqs;
    private final String source;
    private final int total;

    /**
     * phase, source and seqs must be non-null; libraryId may be null. No relation between done and
     * total is enforced.
     */
    public ScanProgress(String phase, int done, int total, String source, String libraryId, List seqs) {
        Intrinsics.checkNotNullParameter(phase, "phase");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(seqs, "seqs");
        this.phase = phase;
        this.done = done;
        this.total = total;
        this.source = source;
        this.libraryId = libraryId;
        this.seqs = seqs;
    }

    /**
     * Default-argument entry point: mask bit 16 sets libraryId to null and bit 32 sets seqs to an
     * empty list. The first four values are always taken as passed.
     */
    public /* synthetic */ ScanProgress(String phase, int done, int total, String source, String libraryId, List seqs, int mask, DefaultConstructorMarker marker) {
        this(phase, done, total, source, (mask & 16) != 0 ? null : libraryId, (mask & 32) != 0 ? CollectionsKt.emptyList() : seqs);
    }

    /**
     * Each set mask bit keeps the receiver's value instead of the argument: 1 phase, 2 done, 4
     * total, 8 source, 16 libraryId, 32 seqs. Mask 59 sets every bit except 4, so copy$default(p,
     * null, 0, 10, null, null, null, 59, null) returns p with only total changed to 10.
     */
    public static ScanProgress copy$default(ScanProgress progress, String phase, int done, int total, String source, String libraryId, List seqs, int mask, Object obj) {
        return progress.copy((mask & 1) != 0 ? progress.phase : phase, (mask & 2) != 0 ? progress.done : done, (mask & 4) != 0 ? progress.total : total, (mask & 8) != 0 ? progress.source : source, (mask & 16) != 0 ? progress.libraryId : libraryId, (mask & 32) != 0 ? progress.seqs : seqs);
    }

    /**
     * Re-applies the non-null checks, so a null phase, source or seqs fails here just as it does
     * in the constructor.
     */
    public final ScanProgress copy(String phase, int done, int total, String source, String libraryId, List seqs) {
        Intrinsics.checkNotNullParameter(phase, "phase");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(seqs, "seqs");
        return new ScanProgress(phase, done, total, source, libraryId, seqs);
    }

    public final int getDone() {
        return this.done;
    }

    public final String getLibraryId() {
        return this.libraryId;
    }

    public final String getPhase() {
        return this.phase;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScanProgress)) {
            return false;
        }
        ScanProgress that = (ScanProgress) other;
        if (!Intrinsics.areEqual(this.phase, that.phase) || this.done != that.done || this.total != that.total || !Intrinsics.areEqual(this.source, that.source) || !Intrinsics.areEqual(this.libraryId, that.libraryId) || !Intrinsics.areEqual(this.seqs, that.seqs)) {
            return false;
        }
        return true;
    }

    public final List getSeqs() {
        return this.seqs;
    }

    public final String getSource() {
        return this.source;
    }

    public final int getTotal() {
        return this.total;
    }

    public int hashCode() {
        // A null libraryId contributes 0, matching the null-tolerant equals.
        int result = ((((((this.phase.hashCode() * 31) + Integer.hashCode(this.done)) * 31) + Integer.hashCode(this.total)) * 31) + this.source.hashCode()) * 31;
        String libraryId = this.libraryId;
        return ((result + (libraryId == null ? 0 : libraryId.hashCode())) * 31) + this.seqs.hashCode();
    }

    public String toString() {
        return "ScanProgress(phase=" + this.phase + ", done=" + this.done + ", total=" + this.total + ", source=" + this.source + ", libraryId=" + this.libraryId + ", seqs=" + this.seqs + ")";
    }

}
