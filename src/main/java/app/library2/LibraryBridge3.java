/*
 * Exposes audiobook library operations to the bridge layer: most public methods take a JSON
 * argument object, pull typed values out of it with readString, readObjectList and JsonUtils, call
 * the AudiobookRepository or the lazily built AudiobookImporter, and wrap the outcome in a
 * JSObject. Bad or oversized arguments are rejected through PageArgs.Companion.invalidArgument.
 * Removing a book hands that book's stored source URI to the release callback given at
 * construction. The nested LibrivoxQueries runs LibriVox client calls and turns their failures
 * into NOT_FOUND bridge errors.
 */
package app.library2;

import android.content.Context;
import android.net.Uri;

import app.audiobook.AudiobookEntry;
import app.audiobook.AudiobookImporter;
import app.audiobook.AudiobookRepository;
import app.audiobook.EmbeddedMetadataReader;
import app.audiobook.JsonUtils;
import app.audiobook.LibrivoxClient;
import app.audiobook.PickedAudiobookFile;

import com.jalvirix.librarydb.audiobooks.LibrivoxException;
import com.jalvirix.librarydb.bridge.BridgeException;
import com.jalvirix.librarydb.db.ArtworkCache;
import com.jalvirix.librarydb.db.LibraryStore;
import com.getcapacitor.JSObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.KotlinNothingValueException;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

/*
 * Library operations for the bridge. Thin wrappers over [AudiobookRepository]/[AudiobookImporter].
 */
public final class LibraryBridge3 {
   /**
    * Shared holder for the LibriVox query helpers, which keep no state of their own and take the
    * client on each call.
    */
   public static final LibrivoxQueries Companion = new LibrivoxQueries(null);
   private final Context context;
   /**
    * Called with a removed book's source URI so the caller can give up access to it; the
    * repository never calls it, only removeBook does.
    */
   private final Function1<String, Unit> onRelease;
   private final AudiobookRepository repository;
   /**
    * Holds the AudiobookImporter, built on the first getService call so the artwork cache and
    * metadata reader cost nothing for instances that only read the library.
    */
   private final Lazy service;

   /**
    * Each argument is checked for null before use, so a null context, store or callback throws at
    * once rather than failing later inside the lazy importer.
    */
   public LibraryBridge3(Context context, LibraryStore store, Function1<String, Unit> onRelease) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(store, "store");
      Intrinsics.checkNotNullParameter(onRelease, "release");

      this.context = context;
      this.onRelease = onRelease;
      this.repository = new AudiobookRepository(store);
      this.service = LazyKt.lazy(() -> {
         // Artwork files go in an "artwork" folder under the app's private files directory, shared
         // with the store through the cache.
         ArtworkCache cache = new ArtworkCache(store, new File(context.getFilesDir(), "artwork"));
         return new AudiobookImporter(repository, new EmbeddedMetadataReader(context, cache), null, 4, null);
      });
   }

   // Bit 4 of the mask selects the default release action.
   public LibraryBridge3(Context context, LibraryStore store, Function1<String, Unit> onRelease, int mask,
         DefaultConstructorMarker marker) {
      // When the mask has the value 4 set, the given callback is ignored and the platform URI
      // permission release is used instead.
      this(context, store, (mask & 4) != 0 ? (uri -> releaseUriPermission(context, uri)) : onRelease);
   }

   // Default release action: gives up the persisted read grant on the URI, ignoring any failure.
   private static final Unit releaseUriPermission(Context context, String uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      try {
         // The flag value 1 is the read grant; a URI that holds no persisted grant makes the
         // resolver throw, which the empty catch swallows so book removal still succeeds.
         context.getContentResolver().releasePersistableUriPermission(Uri.parse(uri), 1);
      } catch (Throwable e) {
      }
      return Unit.INSTANCE;
   }

   private final AudiobookImporter getService() {
      return (AudiobookImporter)this.service.getValue();
   }

   private final JSONArray toJsonArray(List<? extends JSONObject> items) {
      JSONArray array = new JSONArray();
      Iterator<? extends JSONObject> iterator = items.iterator();

      while (iterator.hasNext()) {
         JSONObject item = iterator.next();
         array.put(item);
      }

      return array;
   }

   /**
    * Maps a missing result to JSON null so the response still carries the key with an explicit
    * null value instead of leaving it out.
    */
   private final Object toJsonValue(JSONObject value) {
      if (value == null) {
         Object nullValue = JSONObject.NULL;
         Intrinsics.checkNotNullExpressionValue(nullValue, "NULL");
         return nullValue;
      } else {
         return value;
      }
   }

   /**
    * Turns an optional JSON array into a list of its object elements. A missing array gives an
    * empty list; more than 50000 entries is an invalid argument. Elements that are not objects are
    * dropped without error, so [{a}, 5, null, {b}] yields two objects.
    */
   private final List<JSONObject> readObjectList(JSONArray array, String name) {
      if (array == null) {
         return CollectionsKt.emptyList();
      } else if (array.length() > 50000) {
         PageArgs.Companion.invalidArgument(name + " must have at most 50000 entries");
         // Not reached, since invalidArgument always throws; it only ends the branch for the
         // compiler.
         throw new KotlinNothingValueException();
      } else {
         Iterable indices = RangesKt.until(0, array.length());
         List<JSONObject> objects = new ArrayList<>();
         Iterator iterator = indices.iterator();

         while (iterator.hasNext()) {
            int index = ((IntIterator)iterator).nextInt();
            JSONObject item = array.optJSONObject(index);
            if (item != null) {
               objects.add(item);
            }
         }

         return objects;
      }
   }

   /**
    * Returns null when the key is absent or its value fails JsonUtils.isTruthy; otherwise the
    * value goes through JsonUtils.toJsonString, so non-string values are converted rather than
    * rejected.
    */
   private final String readString(JSONObject object, String key) {
      Object value = object.opt(key);
      value = JsonUtils.INSTANCE.isTruthy(value) ? value : null;
      return value != null ? JsonUtils.INSTANCE.toJsonString(value) : null;
   }

   public final JSObject listChapters(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject response = new JSObject();
      // A missing bookId reaches the repository as null; no check is made here.
      List<JSONObject> chapters = this.repository.getChapters(this.readString(a, "bookId"));
      JSObject result = response.put("items", this.toJsonArray(chapters));
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public final JSObject listBookmarks(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject response = new JSObject();
      List<JSONObject> bookmarks = this.repository.getBookmarks(this.readString(a, "bookId"));
      JSObject result = response.put("items", this.toJsonArray(bookmarks));
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public final JSObject removeEntry(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      // Deletes a bookmark by id and reports ok without checking that anything was removed.
      this.repository.deleteBookmark(this.readString(a, "id"));
      JSObject result = (new JSObject()).put("ok", true);
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public final JSObject getBook(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject result = (new JSObject()).put("book", this.toJsonValue(this.repository.getBook(this.readString(a, "id"))));
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   /**
    * Parses every picked file description, imports them under the optional tree URI and reports
    * the importer's counts. The "canceled" field is always false here.
    */
   public final JSObject importFiles(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      Iterable<JSONObject> files = this.readObjectList(a.optJSONArray("files"), "files");
      PickedAudiobookFile.PickedFileParser parser = PickedAudiobookFile.parser;
      List picked = new ArrayList(CollectionsKt.collectionSizeOrDefault(files, 10));

      for (JSONObject file : files) {
         picked.add(parser.fromJson(file));
      }

      AudiobookImporter.ImportResult result = this.getService().importPicked(picked, this.readString(a, "treeUri"));
      JSObject response = new JSObject();
      response.put("imported", result.getImported());
      response.put("skipped", result.getSkipped());
      response.put("failed", result.getFailed());
      response.put("upgraded", result.getUpgraded());
      response.put("canceled", false);
      Intrinsics.checkNotNullExpressionValue(response, "put(...)");
      return response;
   }

   public final JSObject importLibrary(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      // The three lists are read in order books, chapters, bookmarks, each with its own
      // 50000-entry limit, so the first oversized list stops the call before any import.
      AudiobookRepository.LegacyResult result = this.repository.importLegacy(this.readObjectList(a.optJSONArray("books"), "books"),
         this.readObjectList(a.optJSONArray("chapters"), "chapters"),
         this.readObjectList(a.optJSONArray("bookmarks"), "bookmarks"));
      JSObject response = new JSObject();
      response.put("books", result.getBooks());
      response.put("chapters", result.getChapters());
      response.put("bookmarks", result.getBookmarks());
      response.put("skipped", result.getSkipped());
      Intrinsics.checkNotNullExpressionValue(response, "put(...)");
      return response;
   }

   public final JSObject listAll() {
      JSObject result = (new JSObject()).put("items", this.toJsonArray(this.repository.getBooks()));
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   /**
    * Records playback progress for one chapter. Numbers pass through JsonUtils.asNumber, and only
    * a literal boolean true counts as completed.
    */
   public final JSObject saveProgress(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      AudiobookRepository repository = this.repository;
      String chapterId = this.readString(a, "chapterId");
      Double positionMs = JsonUtils.INSTANCE.asNumber(a.opt("positionMs"));
      Double durationMs = JsonUtils.INSTANCE.asNumber(a.opt("durationMs"));
      // Anything but boolean true, including false or the string "true", becomes null, so the
      // repository receives no completion value rather than a false one.
      Boolean completed = Intrinsics.areEqual(a.opt("completed"), Boolean.TRUE) ? Boolean.TRUE : null;
      // Three states: key absent gives null (leave as is), boolean true gives true, and any other
      // present value, for example "yes", gives false.
      Boolean bookCompleted = !a.has("bookCompleted") ? null : Boolean.valueOf(Intrinsics.areEqual(a.opt("bookCompleted"), Boolean.TRUE));
      repository.saveProgress(chapterId, positionMs, durationMs, completed, bookCompleted);
      JSObject result = (new JSObject()).put("ok", true);
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public final JSObject removeBook(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      // deleteBook returns the removed book row, or null when no book had that id.
      JSONObject deleted = this.repository.deleteBook(this.readString(a, "id"));
      String sourceUri;
      if (deleted != null) {
         Object value = deleted.opt("sourceUri");
         value = JsonUtils.INSTANCE.isTruthy(value) ? value : null;
         sourceUri = value != null ? JsonUtils.INSTANCE.toJsonString(value) : null;
      } else {
         sourceUri = null;
      }

      // The callback runs only after the row is gone, and only when the book had a usable source
      // URI.
      if (sourceUri != null) {
         this.onRelease.invoke(sourceUri);
      }

      // "released" reports that the callback was invoked, not that it succeeded; the default
      // release ignores its own failures.
      JSObject result = (new JSObject()).put("removed", deleted != null).put("released", sourceUri != null);
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public final JSObject getContext(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject result = (new JSObject()).put("context",
         this.toJsonValue(this.repository.getPlaybackState(this.readString(a, "bookId"), this.readString(a, "chapterId"))));
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   /**
    * A book object is required; chapters are optional and default to an empty list.
    */
   public final JSObject saveBook(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSONObject book = a.optJSONObject("book");
      if (book == null) {
         PageArgs.Companion.invalidArgument("book is required");
         throw new KotlinNothingValueException();
      } else {
         this.repository.saveBook(book, this.readObjectList(a.optJSONArray("chapters"), "chapters"));
         JSObject result = (new JSObject()).put("ok", true);
         Intrinsics.checkNotNullExpressionValue(result, "put(...)");
         return result;
      }
   }

   /**
    * Saves the given bookmark and returns the stored form; with no bookmark object nothing is
    * saved and the response holds bookmark null.
    */
   public final JSObject getBookmark(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject response = new JSObject();
      JSONObject bookmark = a.optJSONObject("bookmark");
      JSONObject saved = bookmark != null ? this.repository.saveBookmark(bookmark) : null;
      JSObject result = response.put("bookmark", this.toJsonValue(saved));
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   /**
    * Replaces everything under one scope with the given entries. Entries without a book object are
    * skipped silently, and each entry's chapters list has its own 50000 limit. An empty entries
    * list is still passed to syncScope.
    */
   public final JSObject replaceEntries(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      String scope = this.readString(a, "scope");
      if (scope == null) {
         PageArgs.Companion.invalidArgument("scope is required");
         throw new KotlinNothingValueException();
      } else {
         Iterable<JSONObject> items = this.readObjectList(a.optJSONArray("entries"), "entries");
         List<AudiobookEntry> entries = new ArrayList<>();

         for (JSONObject item : items) {
            JSONObject book = item.optJSONObject("book");
            AudiobookEntry entry;
            if (book != null) {
               JSONArray array = item.optJSONArray("chapters");
               entry = new AudiobookEntry(book, this.readObjectList(array, "chapters"));
            } else {
               entry = null;
            }

            if (entry != null) {
               entries.add(entry);
            }
         }

         this.repository.syncScope(scope, entries);
         JSObject result = (new JSObject()).put("ok", true);
         Intrinsics.checkNotNullExpressionValue(result, "put(...)");
         return result;
      }
   }

   public final JSObject updateSpeed(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject result = (new JSObject()).put(
         "book", this.toJsonValue(this.repository.setPlaybackSpeed(this.readString(a, "bookId"), JsonUtils.INSTANCE.asNumber(a.opt("speed"))))
      );
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public final JSObject setAvailability(JSONObject a) {
      Intrinsics.checkNotNullParameter(a, "a");
      JSObject result = (new JSObject()).put(
         "book",
         this.toJsonValue(this.repository.setUnavailable(this.readString(a, "bookId"), !Intrinsics.areEqual(a.opt("unavailable"), Boolean.FALSE)))
      );
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   public static final class LibrivoxQueries {
      private LibrivoxQueries() {
      }

      public LibrivoxQueries(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Runs a LibriVox call and returns its raw result for the caller to cast. A
       * LibrivoxException becomes a NOT_FOUND bridge error with its message, or "LibriVox error"
       * when it has none; an IOException becomes NOT_FOUND with a fixed message.
       */
      private final Object executeRequest(Function0 read) {
         try {
            try {
               // Lets the checked exceptions be caught although the function does not declare them.
               if (false) {
                  throw (LibrivoxException) null;
               }
               if (false) {
                  throw (IOException) null;
               }
               return read.invoke();
            } catch (LibrivoxException e) {
               String msg = e.getMessage();
               String message;
               if (msg != null) {
                  message = msg;
               } else {
                  message = "LibriVox error";
               }
               throw new BridgeException("NOT_FOUND", message);
            } catch (IOException e) {
               throw new BridgeException("NOT_FOUND", "LibriVox request failed");
            }
         } catch (Throwable thrown) {
            // The outer catch also receives the BridgeExceptions thrown above and rethrows every
            // throwable unchanged, so callers see the mapped error or any other failure as is.
            throw sneakyThrow(thrown);
         }
      }

      public final JSObject getBookDetails(LibrivoxClient librivox, JSONObject a) {
         Intrinsics.checkNotNullParameter(librivox, "librivox");
         Intrinsics.checkNotNullParameter(a, "a");
         // The response copies "book" from the remote result and always supplies a "chapters"
         // array, empty when the remote result has none.
         JSONObject remote = (JSONObject)this.executeRequest(() -> librivox.getAudiobook(a.optString("id")));
         JSObject result = (new JSObject()).put("book", remote.opt("book"));
         JSONArray chapters = remote.optJSONArray("chapters");
         if (chapters == null) {
            chapters = new JSONArray();
         }

         result = result.put("chapters", chapters);
         Intrinsics.checkNotNullExpressionValue(result, "put(...)");
         return result;
      }

      public final JSObject searchBooks(LibrivoxClient librivox, JSONObject a) {
         Intrinsics.checkNotNullParameter(librivox, "librivox");
         Intrinsics.checkNotNullParameter(a, "a");
         // Defaults to 30 and is clamped to 1..100, so a limit of 0 becomes 1 and 250 becomes 100
         // before the request is made.
         final int limit = RangesKt.coerceIn(a.optInt("limit", 30), 1, 100);
         List<?> results = (List)this.executeRequest(() -> librivox.search(a.optString("q"), limit));
         JSObject response = new JSObject();
         JSONArray array = new JSONArray();
         Iterator<?> iterator = results.iterator();

         while (iterator.hasNext()) {
            Object item = iterator.next();
            // Each search result is copied into the response array in the order the client
            // returned it.
            array.put((JSONObject)item);
         }

         Unit unit = Unit.INSTANCE;
         response = response.put("books", array);
         Intrinsics.checkNotNullExpressionValue(response, "put(...)");
         return response;
      }

      // Throws any exception, checked or not, without declaring it.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
