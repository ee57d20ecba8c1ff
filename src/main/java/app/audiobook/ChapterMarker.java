package app.audiobook;

import java.util.Objects;

/**
 * An audiobook chapter marker. {@code startMs} is the chapter's offset in
 * milliseconds; Nero 'chpl' 100-nanosecond ticks are divided by 10_000,
 * text-track sample times are extractor microseconds / 1000.
 */
public final class ChapterMarker {

    private final long startMs;
    private final String title;

    public ChapterMarker(String title, long startMs) {
        this.title = title;
        this.startMs = startMs;
    }

    public long getStartMs() {
        return startMs;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChapterMarker)) return false;
        ChapterMarker o = (ChapterMarker) other;
        // Both title and start must match. normalizeChapters deduplicates on start alone and keeps
        // the earliest in input order, because the sort is stable.
        return Objects.equals(title, o.title) && startMs == o.startMs;
    }

    @Override
    public int hashCode() {
        // title is dereferenced here, so it must be non-null even though equals tolerates null.
        return title.hashCode() * 31 + Long.hashCode(startMs);
    }

    @Override
    public String toString() {
        return "ChapterMarker(title=" + title + ", startMs=" + startMs + ")";
    }
}
