/*
 * Data-access contract for audiobooks and their chapters and bookmarks: single lookups by id,
 * lists per book or per source, a book count, deletes by id or by owning book, and upserts of one
 * entity or a list.
 */
package com.jalvirix.librarydb.db;

import java.util.List;

public interface AudiobookDao {
    AudiobookEntity book(String id);

    AudiobookBookmarkEntity bookmark(String id);

    /**
     * Lists bookmarks by the owning book's id rather than by the bookmark's own id.
     */
    List<AudiobookBookmarkEntity> bookmarks(String bookId);

    List<AudiobookEntity> books();

    List<AudiobookEntity> booksBySource(String source);

    AudiobookChapterEntity chapter(String id);

    List<AudiobookChapterEntity> chapters(String bookId);

    int countBooks();

    int deleteBook(String id);

    int deleteBookmark(String id);

    int deleteBookmarks(String bookId);

    int deleteChapter(String id);

    int deleteChapters(String bookId);

    List<String> existingIds(List<String> ids);

    void upsertBook(AudiobookEntity book);

    void upsertBookmark(AudiobookBookmarkEntity entity);

    void upsertBookmarks(List<AudiobookBookmarkEntity> entities);

    void upsertChapter(AudiobookChapterEntity chapter);

    void upsertChapters(List<AudiobookChapterEntity> chapters);
}
