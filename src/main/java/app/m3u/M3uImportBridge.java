/*
 * Turns playlist imports into JSObject results for a Capacitor caller. A PlaylistImporter is built
 * from the context and store at construction and then serves both a single-file import and a
 * whole-library import. The counts and ids from the importer's result objects are copied into
 * named keys of the returned object.
 */
package app.m3u;

import android.content.Context;

import com.jalvirix.librarydb.db.LibraryStore;
import com.getcapacitor.JSObject;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class M3uImportBridge {
   private final Context context;
   private final PlaylistImporter importer;

   public M3uImportBridge(Context context, LibraryStore store) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(store, "store");
      this.context = context;
      // A single importer is created here, and every later call on this bridge reuses it.
      this.importer = PlaylistImporter.companion.create(context, store);
   }

   public final JSObject importFile(String uri, String libraryId) {
      PlaylistImporter importer = this.importer;
      // The uri goes to the importer, and the library id is passed separately.
      M3uPickResult result = importer.importPlaylist(uri, libraryId);
      JSObject object = (new JSObject()).put("imported", result.getImported()).put("matched", result.getMatched()).put("total", result.getTotal());
      String playlistId = result.getPlaylistId();
      // playlistId and playlistName are added only when non-null, so callers must treat those keys
      // as optional; imported, matched and total are always present.
      if (playlistId != null) {
         object.put("playlistId", playlistId);
      }

      String playlistName = result.getPlaylistName();
      if (playlistName != null) {
         object.put("playlistName", playlistName);
      }

      Intrinsics.checkNotNull(object);
      return object;
   }

   public final JSObject importLibrary(String libraryId) {
      M3uImportReport report = this.importer.importLibrary(this.context, libraryId);
      // The playlist id list is wrapped in a JSONArray so that it is serialized as an array.
      JSObject object = (new JSObject()).put("files", report.getFiles()).put("imported", report.getImported()).put("skipped", report.getSkipped()).put("pending", report.getPending()).put("playlistIds", new JSONArray((Collection)report.getPlaylistIds()));
      Intrinsics.checkNotNullExpressionValue(object, "put(...)");
      return object;
   }
}
