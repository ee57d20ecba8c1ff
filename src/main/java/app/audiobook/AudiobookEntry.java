/*
 * Pairs one book's JSON object with its list of chapter JSON objects; two entries are equal only
 * when both the book objects and the chapter lists are equal, and the hash mixes the same two
 * parts.
 */
package app.audiobook;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AudiobookEntry {
    private final JSONObject book;
    private final List<JSONObject> chapters;

    public AudiobookEntry(JSONObject book, List<JSONObject> chapters) {
        // Both arguments must be non-null or construction throws before any field is set.
        Intrinsics.checkNotNullParameter(book, "book");
        Intrinsics.checkNotNullParameter(chapters, "chapters");
        this.book = book;
        this.chapters = chapters;
    }

    public final JSONObject getBook() {
        return this.book;
    }

    public final List<JSONObject> getChapters() {
        // Returns the same list reference the constructor received, so changes made through it
        // show up in this entry.
        return this.chapters;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AudiobookEntry)) return false;
        AudiobookEntry o = (AudiobookEntry) other;
        if (!Intrinsics.areEqual(this.book, o.book)) return false;
        if (!Intrinsics.areEqual(this.chapters, o.chapters)) return false;
        return true;
    }

    public int hashCode() {
        int result = this.book.hashCode();
        // Book hash times 31 plus chapter-list hash, matching the order equals compares them in.
        result = 31 * result + this.chapters.hashCode();
        return result;
    }

    public String toString() {
        return "AudiobookEntry(book=" + this.book + ", chapters=" + this.chapters + ")";
    }
}
