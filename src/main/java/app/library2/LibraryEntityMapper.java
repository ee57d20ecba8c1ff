/*
 * Converts JS rows given as JSONObject into external-library and imported-playlist-file entities,
 * and turns those entities back into JSObject payloads. Each inbound mapping stores the row as
 * extra JSON. Each outbound mapping first tries to return that stored JSON through
 * LibraryJsonMapper.parseJsonObject, and rebuilds a payload from entity fields only when the JSON
 * is blank, unparseable or not convertible.
 */
package app.library2;

import com.jalvirix.librarydb.db.ExternalLibraryEntity;
import com.jalvirix.librarydb.db.ImportedPlaylistFileEntity;
import com.getcapacitor.JSObject;

import kotlin.KotlinNothingValueException;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/** Maps between raw JS rows and external library / imported playlist file entities. */
public final class LibraryEntityMapper {

    public static final LibraryEntityMapper INSTANCE = new LibraryEntityMapper();

    private LibraryEntityMapper() {
    }

    @Nullable
    private Long readLong(@NotNull JSONObject o, @NotNull String k) {
        // isNull is true both for a missing key and for an explicit JSON null. Only numeric values
        // count: a string such as "5" gives null, and a fractional 1.9 is truncated to 1 by
        // longValue.
        if (o.isNull(k)) return null;
        Object v = o.opt(k);
        Number n = (v instanceof Number) ? (Number) v : null;
        return n == null ? null : n.longValue();
    }

    /** Blank strings are treated as missing. */
    @Nullable
    private String readString(@NotNull JSONObject o, @NotNull String k) {
        // A non-string value under the key, such as a number, is also reported as missing rather
        // than converted.
        if (o.isNull(k)) return null;
        Object v = o.opt(k);
        String s = (v instanceof String) ? (String) v : null;
        if (s == null || StringsKt.isBlank(s)) return null;
        return s;
    }

    @NotNull
    public ExternalLibraryEntity toExternalLibraryEntity(@NotNull JSONObject row) {
        String id = readString(row, "id");
        if (id == null) {
            // The id is the only required field. If invalidArgument returns normally, the
            // following throw still stops the method, so no entity is built without one.
            PageArgs.Companion.invalidArgument("row.id is required");
            throw new KotlinNothingValueException();
        }
        String displayName = readString(row, "displayName");
        // Display name falls back to the legacy name key, then to the id, so it is never null: a
        // row holding only id "lib1" gets displayName "lib1".
        if (displayName == null) {
            String legacy = readString(row, "name");
            displayName = legacy != null ? legacy : id;
        }
        String treeUri = readString(row, "treeUri");
        if (treeUri == null) {
            treeUri = "";
        }
        Long lastScanAt = readLong(row, "lastScanAt");
        long lastScanAtMillis = lastScanAt != null ? lastScanAt : 0L;
        Long trackCountLong = readLong(row, "trackCount");
        int trackCount = trackCountLong != null ? (int) (long) trackCountLong : 0;
        String status = readString(row, "status");
        boolean allowDelete = row.optBoolean("allowDelete", false);
        boolean autoRescan = row.optBoolean("autoRescan", false);
        // The whole incoming row is kept, including keys that have no column, so
        // externalLibraryToJs can return it unchanged.
        String extraJson = row.toString();
        return new ExternalLibraryEntity(
                id,
                displayName,
                treeUri,
                lastScanAtMillis,
                trackCount,
                status,
                allowDelete,
                autoRescan,
                extraJson
        );
    }

    @NotNull
    public JSObject externalLibraryToJs(@NotNull ExternalLibraryEntity e) {
        // The stored row takes precedence, so column values only matter when the stored JSON is
        // blank, unparseable or not convertible.
        JSONObject parsed = LibraryJsonMapper.INSTANCE.parseJsonObject(e.getExtraJson());
        if (parsed != null) {
            JSObject fromParsed;
            try {
                fromParsed = JSObject.fromJSONObject(parsed);
            } catch (org.json.JSONException notConvertible) {
                fromParsed = null;
            }
            if (fromParsed != null) {
                return fromParsed;
            }
        }
        JSObject o = new JSObject();
        o.put("id", e.getId());
        o.put("displayName", e.getName());
        o.put("treeUri", e.getTreeUri());
        // A stored lastScanAt of 0 or less is written as JSON null; a missing lastScanAt was
        // stored as 0 on the way in.
        o.put("lastScanAt", e.getLastScanAt() > 0 ? e.getLastScanAt() : JSONObject.NULL);
        o.put("trackCount", e.getTrackCount());
        String status = e.getStatus();
        if (status != null) {
            o.put("status", status);
        }
        o.put("allowDelete", e.getAllowDelete());
        o.put("autoRescan", e.getAutoRescan());
        return o;
    }

    @Nullable
    public ImportedPlaylistFileEntity toImportedPlaylistFileEntity(
            @NotNull JSONObject row,
            long fallbackImportedAt
    ) {
        // Rows without a usable stableId or playlistId yield null rather than throwing, unlike a
        // missing external library id.
        String sourceKey = readString(row, "stableId");
        if (sourceKey == null) {
            return null;
        }
        String trimKey = StringsKt.trim(sourceKey).toString();
        if (trimKey.length() <= 0) {
            trimKey = null;
        }
        if (trimKey == null) {
            return null;
        }
        String playlistId = readString(row, "playlistId");
        if (playlistId == null) {
            return null;
        }
        Long importedAtLong = readLong(row, "importedAt");
        // Without a numeric importedAt, the caller's fallback is used: fallbackImportedAt 1000
        // gives 1000.
        long importedAt = importedAtLong != null ? importedAtLong : fallbackImportedAt;
        JSONObject merged;
        try {
            // A copy of the row gets the trimmed key and the resolved timestamp, so the stored
            // JSON agrees with the entity's columns when importedPlaylistFileToJs later returns
            // it.
            merged = new JSONObject(row.toString())
                    .put("stableId", trimKey)
                    .put("importedAt", importedAt);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
        return new ImportedPlaylistFileEntity(
                trimKey,
                playlistId,
                readString(row, "playlistName"),
                importedAt,
                merged.toString()
        );
    }

    @NotNull
    public JSObject importedPlaylistFileToJs(@NotNull ImportedPlaylistFileEntity e) {
        JSONObject parsed = LibraryJsonMapper.INSTANCE.parseJsonObject(e.getExtraJson());
        if (parsed != null) {
            JSObject fromParsed;
            try {
                fromParsed = JSObject.fromJSONObject(parsed);
            } catch (org.json.JSONException notConvertible) {
                fromParsed = null;
            }
            if (fromParsed != null) {
                return fromParsed;
            }
        }
        // Fallback payload only: playlistId and playlistName are left out when null.
        JSObject o = new JSObject();
        o.put("stableId", e.getSourceKey());
        String pid = e.getPlaylistId();
        if (pid != null) {
            o.put("playlistId", pid);
        }
        String pname = e.getName();
        if (pname != null) {
            o.put("playlistName", pname);
        }
        o.put("importedAt", e.getImportedAt());
        return o;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site and the cast is erased, so the
        // original checked exception propagates unchanged. The RuntimeException return type lets
        // callers write throw sneakyThrow(ex) so that the compiler sees the path end.
        throw (T) thrown;
    }
}
