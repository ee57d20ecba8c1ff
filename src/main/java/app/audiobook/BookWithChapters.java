/*
 * Holds a stored AudiobookEntity and its chapter list in final fields; both must be non-null and
 * are handed back as the same references, uncopied.
 */
package app.audiobook;

import com.jalvirix.librarydb.db.AudiobookEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookWithChapters {
    private final AudiobookEntity book;
    private final List chapters;

    public BookWithChapters(AudiobookEntity book, List chapters) {
        Intrinsics.checkNotNullParameter(book, "book");
        Intrinsics.checkNotNullParameter(chapters, "chapters");
        this.book = book;
        this.chapters = chapters;
    }

    public final AudiobookEntity getBook() {
        return this.book;
    }

    public final List getChapters() {
        return this.chapters;
    }
}
