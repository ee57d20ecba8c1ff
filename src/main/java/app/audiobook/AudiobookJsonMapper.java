/*
 * Converts audiobook, chapter and bookmark entities to and from org.json objects. Each fromJson
 * method reads the known keys through the opt helpers, which treat absent and JSON-null values
 * alike as null. It then applies defaults and stores every unrecognised key, as JSON text, in the
 * entity's extra field. Each toJson method starts from that parsed extra object and writes the
 * known fields over it, so a round trip keeps foreign keys while the entity's own values win on
 * any clash. The key sets built in the static block decide which keys count as known, and the
 * chapter comparator gives one shared chapter order.
 */
package app.audiobook;

import com.jalvirix.librarydb.db.AudiobookBookmarkEntity;
import com.jalvirix.librarydb.db.AudiobookChapterEntity;
import com.jalvirix.librarydb.db.AudiobookEntity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudiobookJsonMapper {
   /**
    * The class keeps no mutable state, since all its fields are static and final, so this one
    * instance can be shared.
    */
   public static final AudiobookJsonMapper instance;
   // Keys mapped to entity fields; any other key is kept in the entity's extra JSON.
   private static final Set bookKeys;
   /**
    * Each set must list exactly the keys its fromJson method reads; a key that is read but missing
    * from the set would be stored twice, once in the entity field and once in extraJson.
    */
   private static final Set chapterKeys;
   private static final Set bookmarkKeys;
   /**
    * Built in the static block from compareChapters, so every caller sorting chapter lists through
    * it gets the same order.
    */
   private static final Comparator chapterComparator;

   private AudiobookJsonMapper() {
   }

   // Orders by chapter number, then source order, then title.
   private static final int compareChapters(AudiobookChapterEntity first, AudiobookChapterEntity second) {
      // Each level is compared only when the previous one ties. Chapters both numbered 3 with
      // source orders 7 and 2 sort the order-2 chapter first, and only when number and order both
      // match does the title collation decide.
      return ((Comparable)first.getChapterNumber()).compareTo(second.getChapterNumber()) != 0 ? ((Comparable)first.getChapterNumber()).compareTo(second.getChapterNumber()) : (((Comparable)first.getSourceOrder()).compareTo(second.getSourceOrder()) != 0 ? ((Comparable)first.getSourceOrder()).compareTo(second.getSourceOrder()) : app.audiobook.JsonUtils.INSTANCE.collate(first.getTitle(), second.getTitle()));
   }

   // Returns an empty object when the text is missing or not valid JSON.
   private final JSONObject parseExtraJson(String json) {
      // A missing or malformed extra field yields a fresh empty object, so serialising an entity
      // does not fail on bad stored extras; those extras are simply dropped from the output.
      if (json == null) {
         return new JSONObject();
      } else {
         try {
            return new JSONObject(json);
         } catch (Throwable e) {
            return new JSONObject();
         }
      }
   }

   private final Boolean optBoolean(JSONObject json, String key) {
      Object v = json.opt(key);
      // Absent keys and explicit JSON null both give null, leaving the caller to choose its own
      // default.
      if (v != null && !Intrinsics.areEqual(v, JSONObject.NULL)) {
         return app.audiobook.JsonUtils.INSTANCE.isTruthy(v);
      }
      return null;
   }

   // Collects the keys not listed in knownKeys; null when there are none.
   private final String extractExtraJson(JSONObject json, Set knownKeys) {
      // Keys come straight from the object's own iterator, and any exception is rethrown unchanged
      // through sneakyThrow rather than wrapped.
      try {
         JSONObject extras = new JSONObject();
         Iterator keys = json.keys();

         while(keys.hasNext()) {
            String k = (String)keys.next();
            if (!knownKeys.contains(k)) {
               extras.put(k, json.get(k));
            }
         }

         // Returning null instead of "{}" keeps entities without unknown keys free of an extra
         // payload, and parseExtraJson maps that null back to an empty object.
         return extras.length() == 0 ? null : extras.toString();
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns null when the key is absent, holds JSON null, or is rejected by asNumber, so callers
    * can pick their own default.
    */
   private final Long optLong(JSONObject json, String key) {
      app.audiobook.JsonUtils utils = app.audiobook.JsonUtils.INSTANCE;
      Object raw = json.opt(key);
      Number number = utils.asNumber(Intrinsics.areEqual(raw, JSONObject.NULL) ? null : raw);
      if (number != null) {
         // Drops NaN and infinite values.
         if (!(Math.abs(number.doubleValue() - (double)0.0F) <= Double.MAX_VALUE)) {
            number = null;
         }

         if (number != null) {
            // Math.round rounds half up, so 2.5 becomes 3 and -2.5 becomes -2; values beyond the
            // long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
            return Math.round(number.doubleValue());
         }
      }

      return null;
   }

   // Writes whole numbers as longs, everything else as doubles.
   private final Object normalizeNumber(double value) {
      // Whole values below 1e15 in magnitude convert to long exactly, so 2.0 is written as 2 while
      // 1.25 stays 1.25. NaN fails the floor test and infinities fail the bound, so both stay
      // doubles.
      return value == Math.floor(value) && Math.abs(value) < 1.0E15 ? (long)value : value;
   }

   /**
    * Used for optional fields so that a null leaves the key absent rather than writing JSON null;
    * the returned object is the same one passed in.
    */
   private final JSONObject putIfNotNull(JSONObject json, String key, Object value) throws JSONException {
      if (value != null) {
         json.put(key, value);
      }

      return json;
   }

   /**
    * Like optBoolean, this treats absent and JSON null alike; any other value, whatever its JSON
    * type, is passed to toJsonString to become the stored text.
    */
   private final String optString(JSONObject json, String key) {
      Object v = json.opt(key);
      if (v != null && !Intrinsics.areEqual(v, JSONObject.NULL)) {
         return app.audiobook.JsonUtils.INSTANCE.toJsonString(v);
      }
      return null;
   }

   /**
    * Id, source and title fall back to empty strings, and every count, duration and timestamp
    * falls back to 0. The remaining text fields, playbackSpeed and unavailable stay null when
    * absent, so a missing unavailable flag stays distinct from false.
    */
   public final AudiobookEntity bookFromJson(JSONObject json) {
      String id = this.optString(json, "id");
      if (id == null) {
         id = "";
      }

      String source = this.optString(json, "source");
      if (source == null) {
         source = "";
      }

      String sourceId = this.optString(json, "sourceId");
      String sourceUri = this.optString(json, "sourceUri");
      String sourceTreeUri = this.optString(json, "sourceTreeUri");
      String remoteScope = this.optString(json, "remoteScope");
      String title = this.optString(json, "title");
      if (title == null) {
         title = "";
      }

      String author = this.optString(json, "author");
      String description = this.optString(json, "description");
      String language = this.optString(json, "language");
      String year = this.optString(json, "year");
      Long number = this.optLong(json, "numSections");
      long numSections = number != null ? number : 0L;
      number = this.optLong(json, "totalDurationMs");
      long totalDurationMs = number != null ? number : 0L;
      String coverUrl = this.optString(json, "coverUrl");
      number = this.optLong(json, "addedAt");
      long addedAt = number != null ? number : 0L;
      number = this.optLong(json, "updatedAt");
      long updatedAt = number != null ? number : 0L;
      String lastChapterId = this.optString(json, "lastChapterId");
      number = this.optLong(json, "lastPositionMs");
      long lastPositionMs = number != null ? number : 0L;
      number = this.optLong(json, "lastPlayedAt");
      long lastPlayedAt = number != null ? number : 0L;
      Boolean completedValue = this.optBoolean(json, "completed");
      boolean completed = completedValue != null ? completedValue : false;
      app.audiobook.JsonUtils utils = app.audiobook.JsonUtils.INSTANCE;
      Object rawSpeed = json.opt("playbackSpeed");
      // playbackSpeed is read without rounding, unlike the other numbers here, so fractional
      // speeds such as 1.5 survive.
      Double playbackSpeed = utils.asNumber(Intrinsics.areEqual(rawSpeed, JSONObject.NULL) ? null : rawSpeed);
      Boolean unavailable = this.optBoolean(json, "unavailable");
      String extraJson = this.extractExtraJson(json, bookKeys);
      return new AudiobookEntity(id, source, sourceId, sourceUri, sourceTreeUri, remoteScope, title, author, description, language, year, numSections, totalDurationMs, coverUrl, addedAt, updatedAt, lastChapterId, lastPositionMs, lastPlayedAt, completed, playbackSpeed, unavailable, extraJson);
   }

   /**
    * Unlike the book's optional text fields, the note defaults to an empty string, so every string
    * field of a parsed bookmark is non-null.
    */
   public final AudiobookBookmarkEntity bookmarkFromJson(JSONObject json) {
      String id = this.optString(json, "id");
      if (id == null) {
         id = "";
      }

      String bookId = this.optString(json, "bookId");
      if (bookId == null) {
         bookId = "";
      }

      String chapterId = this.optString(json, "chapterId");
      if (chapterId == null) {
         chapterId = "";
      }

      Long number = this.optLong(json, "positionMs");
      long positionMs = number != null ? number : 0L;
      String note = this.optString(json, "note");
      if (note == null) {
         note = "";
      }

      number = this.optLong(json, "createdAt");
      long createdAt = number != null ? number : 0L;
      number = this.optLong(json, "updatedAt");
      long updatedAt = number != null ? number : 0L;
      String extraJson = this.extractExtraJson(json, bookmarkKeys);
      return new AudiobookBookmarkEntity(id, bookId, chapterId, positionMs, note, createdAt, updatedAt, extraJson);
   }

   public final AudiobookChapterEntity chapterFromJson(JSONObject json) {
      String id = this.optString(json, "id");
      if (id == null) {
         id = "";
      }

      String bookId = this.optString(json, "bookId");
      if (bookId == null) {
         bookId = "";
      }

      String sourceChapterId = this.optString(json, "sourceChapterId");
      Long number = this.optLong(json, "chapterNumber");
      long chapterNumber = number != null ? number : 0L;
      number = this.optLong(json, "sourceOrder");
      long sourceOrder = number != null ? number : 0L;
      String title = this.optString(json, "title");
      if (title == null) {
         title = "";
      }

      String sourceUrl = this.optString(json, "sourceUrl");
      // startMs and endMs stay nullable, so a chapter without explicit bounds remains
      // distinguishable from one starting at 0.
      Long startMs = this.optLong(json, "startMs");
      Long endMs = this.optLong(json, "endMs");
      number = this.optLong(json, "durationMs");
      long durationMs = number != null ? number : 0L;
      number = this.optLong(json, "positionMs");
      long positionMs = number != null ? number : 0L;
      Boolean completedValue = this.optBoolean(json, "completed");
      boolean completed = completedValue != null ? completedValue : false;
      // optJSONArray yields null for any non-array value. Since "readers" is a known chapter key,
      // such a value is also kept out of extraJson and is lost.
      JSONArray readersArray = json.optJSONArray("readers");
      String readers = readersArray != null ? readersArray.toString() : null;

      String localDocumentId = this.optString(json, "localDocumentId");
      String extraJson = this.extractExtraJson(json, chapterKeys);
      return new AudiobookChapterEntity(id, bookId, sourceChapterId, chapterNumber, sourceOrder, title, sourceUrl, startMs, endMs, durationMs, positionMs, completed, readers, localDocumentId, extraJson);
   }

   /**
    * Returns the shared comparator built in the static block; it casts its arguments to
    * AudiobookChapterEntity, so only lists of chapter entities may be sorted with it.
    */
   public final Comparator getChapterComparator() {
      return chapterComparator;
   }

   public final JSONObject bookmarkToJson(AudiobookBookmarkEntity bookmark) {
      try {
         // Extras go in first so that the put calls below overwrite any stale copy of a known key.
         JSONObject out = this.parseExtraJson(bookmark.getExtraJson());
         out.put("id", bookmark.getId());
         out.put("bookId", bookmark.getBookId());
         out.put("chapterId", bookmark.getChapterId());
         out.put("positionMs", bookmark.getPositionMs());
         out.put("note", bookmark.getNote());
         out.put("createdAt", bookmark.getCreatedAt());
         out.put("updatedAt", bookmark.getUpdatedAt());
         return out;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final JSONObject chapterToJson(AudiobookChapterEntity chapter) {
      try {
         JSONObject out = this.parseExtraJson(chapter.getExtraJson());
         out.put("id", chapter.getId());
         out.put("bookId", chapter.getBookId());
         this.putIfNotNull(out, "sourceChapterId", chapter.getSourceChapterId());
         out.put("chapterNumber", chapter.getChapterNumber());
         out.put("sourceOrder", chapter.getSourceOrder());
         out.put("title", chapter.getTitle());
         this.putIfNotNull(out, "sourceUrl", chapter.getSourceUrl());
         this.putIfNotNull(out, "startMs", chapter.getStartMs());
         this.putIfNotNull(out, "endMs", chapter.getEndMs());
         out.put("durationMs", chapter.getDurationMs());
         out.put("positionMs", chapter.getPositionMs());
         out.put("completed", chapter.getCompleted());
         // Readers are stored as array text; parsing it back lets the output hold a real JSON
         // array instead of a quoted string.
         String readers = chapter.getReaders();
         if (readers != null) {
            // Readers that are not a valid JSON array are left out.
            JSONArray readersArray;
            try {
               readersArray = new JSONArray(readers);
            } catch (Throwable e) {
               readersArray = null;
            }
            if (readersArray != null) {
               out.put("readers", readersArray);
            }
         }

         this.putIfNotNull(out, "localDocumentId", chapter.getLocalDocumentId());
         return out;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final JSONObject bookToJson(AudiobookEntity book) {
      try {
         JSONObject out = this.parseExtraJson(book.getExtraJson());
         out.put("id", book.getId());
         out.put("source", book.getSource());
         this.putIfNotNull(out, "sourceId", book.getSourceId());
         this.putIfNotNull(out, "sourceUri", book.getSourceUri());
         this.putIfNotNull(out, "sourceTreeUri", book.getSourceTreeUri());
         this.putIfNotNull(out, "remoteScope", book.getRemoteScope());
         out.put("title", book.getTitle());
         this.putIfNotNull(out, "author", book.getAuthor());
         this.putIfNotNull(out, "description", book.getDescription());
         this.putIfNotNull(out, "language", book.getLanguage());
         this.putIfNotNull(out, "year", book.getYear());
         out.put("numSections", book.getNumSections());
         out.put("totalDurationMs", book.getTotalDurationMs());
         // coverUrl and lastChapterId are always written, as JSON null when unset, unlike the
         // other optional fields, which are left out. optString reads JSON null back as null, so
         // both forms round-trip the same way.
         Object value = book.getCoverUrl();
         if (value == null) {
            value = JSONObject.NULL;
         }

         out.put("coverUrl", value);
         out.put("addedAt", book.getAddedAt());
         out.put("updatedAt", book.getUpdatedAt());
         value = book.getLastChapterId();
         if (value == null) {
            value = JSONObject.NULL;
         }

         out.put("lastChapterId", value);
         out.put("lastPositionMs", book.getLastPositionMs());
         out.put("lastPlayedAt", book.getLastPlayedAt());
         out.put("completed", book.getCompleted());
         Number playbackSpeed = book.getPlaybackSpeed();
         if (playbackSpeed != null) {
            // Normalising means a speed held as 2.0 is emitted as the integer 2.
            out.put("playbackSpeed", this.normalizeNumber(playbackSpeed.doubleValue()));
         }

         // Written only when set, so a book parsed without the flag is written back without it.
         this.putIfNotNull(out, "unavailable", book.getUnavailable());
         return out;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked and erased at runtime, so the original exception escapes unchanged.
      // The RuntimeException return type only lets call sites write throw sneakyThrow(e), so the
      // compiler sees that path end.
      throw (T) thrown;
   }

   static {
      instance = new AudiobookJsonMapper();
      // Book keys cover every field bookFromJson reads; anything else, such as a client-specific
      // key, ends up in extraJson and is restored by bookToJson.
      bookKeys = SetsKt.setOf(new String[]{"id", "source", "sourceId", "sourceUri", "sourceTreeUri", "remoteScope", "title", "author", "description", "language", "year", "numSections", "totalDurationMs", "coverUrl", "addedAt", "updatedAt", "lastChapterId", "lastPositionMs", "lastPlayedAt", "completed", "playbackSpeed", "unavailable"});
      chapterKeys = SetsKt.setOf(new String[]{"id", "bookId", "sourceChapterId", "chapterNumber", "sourceOrder", "title", "sourceUrl", "startMs", "endMs", "durationMs", "positionMs", "completed", "readers", "localDocumentId"});
      bookmarkKeys = SetsKt.setOf(new String[]{"id", "bookId", "chapterId", "positionMs", "note", "createdAt", "updatedAt"});
      chapterComparator = (Comparator<AudiobookChapterEntity>) AudiobookJsonMapper::compareChapters;
   }
}
