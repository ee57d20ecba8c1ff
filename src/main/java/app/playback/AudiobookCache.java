/*
 * Turns a database book-with-chapters record into immutable Book and Chapter values, and keeps up
 * to three recently cached books in memory. toBook normalizes the record: blank text becomes null,
 * bad speeds become 1.0, and chapters without a usable URL are dropped. cacheBook then indexes the
 * result twice: by book id in insertion order, and by each chapter id back to its owning book.
 * Both maps are guarded by one lock and always change together. findChapter uses the chapter index
 * to find the book, then scans that book's chapter list, so it only finds chapters of books still
 * in the cache.
 */
package app.playback;

import app.audiobook.BookWithChapters;

import com.jalvirix.librarydb.db.AudiobookChapterEntity;
import com.jalvirix.librarydb.db.AudiobookEntity;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class AudiobookCache {
   public static final AudiobookCache instance = new AudiobookCache();
   /**
    * Guards both maps as a unit, so a reader never sees a book indexed by id without its chapter
    * entries, or the reverse.
    */
   private static final Object lock = new Object();
   /**
    * Insertion order drives eviction. Because cacheBook removes before it puts, caching a book
    * again moves it to the newest position.
    */
   private static final LinkedHashMap<String, AudiobookCache.Book> booksById = new LinkedHashMap<>();
   /**
    * Reverse index from chapter id to the owning book. While a book is cached, each of its
    * chapters points to it here.
    */
   private static final HashMap<String, AudiobookCache.Book> bookByChapterId = new HashMap<>();

   private AudiobookCache() {
   }

   /**
    * Returns null when the id is null, when no cached book owns the chapter, or when the chapter
    * is not in that book's list. Otherwise it returns the first chapter whose id matches.
    */
   public final AudiobookCache.Chapter findChapter(String chapterId) {
      AudiobookCache.Book book = this.getBookByChapterId(chapterId);
      if (book != null) {
         List<AudiobookCache.Chapter> chapters = book.getChapters();
         if (chapters != null) {
            for (AudiobookCache.Chapter chapter : chapters) {
               if (Intrinsics.areEqual(chapter.getId(), chapterId)) {
                  return chapter;
               }
            }
         }
      }

      return null;
   }

   /**
    * A null id returns null without taking the lock. An unknown id also yields null.
    */
   public final AudiobookCache.Book getBook(String bookId) {
      if (bookId != null) {
         AudiobookCache.Book book;
         synchronized (lock) {
            book = booksById.get(bookId);
         }
         return book;
      }

      return null;
   }

   /**
    * Same lookup as getBook, but through the reverse chapter index.
    */
   public final AudiobookCache.Book getBookByChapterId(String chapterId) {
      if (chapterId != null) {
         AudiobookCache.Book book;
         synchronized (lock) {
            book = bookByChapterId.get(chapterId);
         }
         return book;
      }

      return null;
   }

   /**
    * Pure conversion that does not touch the cache. Callers pass the result to cacheBook to make
    * it findable. Example: a stored speed of 1.23 passes the checks here, and the Book constructor
    * then rounds it to 1.25.
    */
   public final AudiobookCache.Book toBook(BookWithChapters p) {
      Intrinsics.checkNotNullParameter(p, "p");
      AudiobookEntity entity = p.getBook();
      String id = entity.getId();
      String title = entity.getTitle();
      String author = entity.getAuthor();
      if (author != null && StringsKt.isBlank(author)) {
         author = null;
      }

      String coverUrl = entity.getCoverUrl();
      if (coverUrl != null && StringsKt.isBlank(coverUrl)) {
         coverUrl = null;
      }

      String source = entity.getSource();
      Double playbackSpeed = entity.getPlaybackSpeed();
      double speedValue;
      if (playbackSpeed != null) {
         double rawSpeed = playbackSpeed;
         // Zero, negative and NaN speeds are all rejected here, and the speed falls back to 1.0.
         // Infinity passes this check but is turned into 1.0 later by roundSpeed.
         if (Double.isNaN(rawSpeed) || !(rawSpeed > 0.0D)) {
            playbackSpeed = null;
         }

         if (playbackSpeed != null) {
            speedValue = playbackSpeed;
         } else {
            speedValue = 1.0D;
         }
      } else {
         speedValue = 1.0D;
      }

      // Narrowed to float before the Book constructor widens it again for rounding.
      float speed = (float) speedValue;
      String lastChapterId = entity.getLastChapterId();
      long lastPositionMs = entity.getLastPositionMs();
      Iterable<AudiobookChapterEntity> chapterEntities = (Iterable<AudiobookChapterEntity>) p.getChapters();
      ArrayList<AudiobookCache.Chapter> chapters = new ArrayList<>();

      for (AudiobookChapterEntity chapterEntity : chapterEntities) {
         AudiobookCache.Chapter chapter = null;
         String sourceUrl = chapterEntity.getSourceUrl();
         if (sourceUrl != null) {
            // Surrounding whitespace is stripped, so a URL of only spaces becomes empty and the
            // chapter is dropped.
            String trimmedUrl = StringsKt.trim((CharSequence) sourceUrl).toString();
            if (trimmedUrl != null) {
               if (trimmedUrl.length() <= 0) {
                  trimmedUrl = null;
               }

               if (trimmedUrl != null) {
                  String chapterTitle = chapterEntity.getTitle();
                  // Untitled chapters fall back to the book title
                  if (StringsKt.isBlank(chapterTitle)) {
                     chapterTitle = entity.getTitle();
                  }

                  // Start and end may stay null here; the Chapter getters turn them into
                  // non-negative numbers when read.
                  chapter = new AudiobookCache.Chapter(chapterEntity.getId(), chapterEntity.getBookId(), chapterTitle, trimmedUrl, chapterEntity.getSourceChapterId(), chapterEntity.getStartMs(), chapterEntity.getEndMs(), chapterEntity.getDurationMs(), chapterEntity.getPositionMs(), chapterEntity.getCompleted());
               }
            }
         }

         // The resulting list can be shorter than the stored chapters, or empty, if no chapter has
         // a playable URL.
         if (chapter != null) {
            chapters.add(chapter);
         }
      }

      return new AudiobookCache.Book(id, title, author, coverUrl, source, speed, lastChapterId, lastPositionMs, chapters);
   }

   /**
    * Removing any earlier entry first clears chapter mappings that the new version of the book may
    * no longer contain. Without that step, a stale chapter id would keep resolving to the replaced
    * book.
    */
   public final void cacheBook(AudiobookCache.Book book) {
      Intrinsics.checkNotNullParameter(book, "book");
      synchronized (lock) {
         AudiobookCache.Book previous = booksById.remove(book.getId());
         if (previous != null) {
            for (AudiobookCache.Chapter chapter : previous.getChapters()) {
               bookByChapterId.remove(chapter.getId());
            }
         }

         booksById.put(book.getId(), book);
         for (AudiobookCache.Chapter chapter : book.getChapters()) {
            bookByChapterId.put(chapter.getId(), book);
         }

         // Keep at most three books, evicting the oldest insertion first
         while (booksById.size() > 3) {
            // The first key of the insertion-ordered map is the oldest entry. Example: caching A,
            // B, C and then D evicts A; caching B again before D would evict C instead.
            Set<String> keys = booksById.keySet();
            Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
            Object firstKey = CollectionsKt.first((Iterable) keys);
            Intrinsics.checkNotNullExpressionValue(firstKey, "first(...)");
            String evictedId = (String) firstKey;
            AudiobookCache.Book evicted = booksById.remove(evictedId);
            if (evicted != null) {
               List<AudiobookCache.Chapter> evictedChapters = evicted.getChapters();
               if (evictedChapters != null) {
                  for (AudiobookCache.Chapter chapter : evictedChapters) {
                     // A chapter mapping is dropped only if it still points to the evicted book. A
                     // chapter id that a newer book also claims keeps pointing at that newer book.
                     AudiobookCache.Book owner = bookByChapterId.get(chapter.getId());
                     if (Intrinsics.areEqual(owner != null ? owner.getId() : null, evictedId)) {
                        bookByChapterId.remove(chapter.getId());
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * All fields are final except speed, which is volatile so that a setSpeed call on one thread is
    * seen by readers on others.
    */
   public static final class Book {
      private final String id;
      private final String title;
      private final String author;
      private final String coverUrl;
      private final String source;
      private final String lastChapterId;
      private final long lastPositionMs;
      private final List<AudiobookCache.Chapter> chapters;
      private volatile float speed;

      public Book(String id, String title, String author, String coverUrl, String source, float speed, String lastChapterId, long lastPositionMs, List<AudiobookCache.Chapter> chapters) {
         Intrinsics.checkNotNullParameter(id, "id");
         Intrinsics.checkNotNullParameter(title, "title");
         Intrinsics.checkNotNullParameter(source, "source");
         Intrinsics.checkNotNullParameter(chapters, "chapters");
         this.id = id;
         this.title = title;
         this.author = author;
         this.coverUrl = coverUrl;
         this.source = source;
         this.lastChapterId = lastChapterId;
         this.lastPositionMs = lastPositionMs;
         this.chapters = chapters;
         // The constructor clamps and rounds the speed; setSpeed later stores its value exactly as
         // given.
         this.speed = PlaybackMath.instance.roundSpeed((double) speed);
      }

      public final String getAuthor() {
         return this.author;
      }

      public final List<AudiobookCache.Chapter> getChapters() {
         return this.chapters;
      }

      public final String getCoverUrl() {
         return this.coverUrl;
      }

      public final String getId() {
         return this.id;
      }

      /**
       * True for every source except the two listed, including any unknown value.
       */
      public final boolean getIsRemote() {
         return !Intrinsics.areEqual(this.source, "librivox") && !Intrinsics.areEqual(this.source, "subsonic");
      }

      public final String getLastChapterId() {
         return this.lastChapterId;
      }

      public final long getLastPositionMs() {
         return this.lastPositionMs;
      }

      public final float getSpeed() {
         return this.speed;
      }

      public final String getTitle() {
         return this.title;
      }

      public final void setSpeed(float speed) {
         this.speed = speed;
      }

      @Override
      public String toString() {
         // Prints only the id and the chapter count, not the chapter details.
         StringBuilder builder = new StringBuilder("AudiobookBook(");
         builder.append(this.id);
         builder.append(", ");
         builder.append(this.chapters.size());
         builder.append(" chapters)");
         return builder.toString();
      }
   }

   /**
    * startMs and endMs may be null; the getters below treat null as 0 and never return a negative
    * start.
    */
   public static final class Chapter {
      private final String id;
      private final String bookId;
      private final String title;
      private final String sourceUrl;
      private final String sourceChapterId;
      private final Long startMs;
      private final Long endMs;
      private final long durationMs;
      private final long positionMs;
      private final boolean completed;

      public Chapter(String id, String bookId, String title, String sourceUrl, String sourceChapterId, Long startMs, Long endMs, long durationMs, long positionMs, boolean completed) {
         Intrinsics.checkNotNullParameter(id, "id");
         Intrinsics.checkNotNullParameter(bookId, "bookId");
         Intrinsics.checkNotNullParameter(title, "title");
         Intrinsics.checkNotNullParameter(sourceUrl, "sourceUrl");
         this.id = id;
         this.bookId = bookId;
         this.title = title;
         this.sourceUrl = sourceUrl;
         this.sourceChapterId = sourceChapterId;
         this.startMs = startMs;
         this.endMs = endMs;
         this.durationMs = durationMs;
         this.positionMs = positionMs;
         this.completed = completed;
      }

      public final Long getEndMs() {
         return this.endMs;
      }

      public final String getId() {
         return this.id;
      }

      /**
       * True only for a source chapter id starting with "m4b:" whose end lies after its clamped
       * start. Example: start null and end 5000 gives true; end null counts as 0 and gives false.
       */
      public final boolean isM4bPart() {
         if (this.sourceChapterId != null && StringsKt.startsWith(this.sourceChapterId, "m4b:", false)) {
            Long end = this.endMs;
            long endValue;
            if (end != null) {
               endValue = end;
            } else {
               endValue = 0L;
            }

            Long start = this.startMs;
            long startValue = 0L;
            if (start != null) {
               startValue = start;
            }

            if (endValue > RangesKt.coerceAtLeast(startValue, 0L)) {
               return true;
            }
         }

         return false;
      }

      /**
       * A positive stored duration wins. Otherwise the length is end minus start, floored at 0.
       * Example: duration 0, start 1000, end 61000 gives 60000; a null end gives 0.
       */
      public final long getDurationMs() {
         long duration = this.durationMs;
         if (duration > 0L) {
            return duration;
         }

         Long end = this.endMs;
         long endValue;
         if (end != null) {
            endValue = end;
         } else {
            endValue = 0L;
         }

         return RangesKt.coerceAtLeast(endValue - this.getStartMs(), 0L);
      }

      public final long getPositionMs() {
         return this.positionMs;
      }

      /**
       * A null or negative start is read as 0.
       */
      public final long getStartMs() {
         Long start = this.startMs;
         long startValue;
         if (start != null) {
            startValue = start;
         } else {
            startValue = 0L;
         }

         return RangesKt.coerceAtLeast(startValue, 0L);
      }

      public final String getTitle() {
         return this.title;
      }

      public final String getSourceUrl() {
         return sourceUrl;
      }

      @Override
      public String toString() {
         StringBuilder builder = new StringBuilder("AudiobookChapter(");
         builder.append(this.id);
         builder.append(')');
         return builder.toString();
      }
   }
}
