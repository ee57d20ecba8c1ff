/*
 * Turns Apple Music resource JSON into the app's remote song objects and StagePlaylist records.
 * toSongJson reads each field from the resource's own attributes and falls back to the attributes
 * of the first relationships.catalog entry. getCatalogId and getAvailabilityReason decide whether
 * a song is playable, and their results are stored in the song JSON. SongIndex must be filled
 * through addSong with songs built earlier before buildPlaylist asks it to turn playlist entries
 * into local ids.
 */
package app.applemusic;

import com.jalvirix.serversync.StagePlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppleMusicMapper {

    /**
     * Used with matches, which needs the whole string to fit, so "" and "12a" fail while "123"
     * passes.
     */
    private static final Regex DIGITS_ONLY = new Regex("^\\d+$");
    public static final AppleMusicMapper INSTANCE = new AppleMusicMapper();
    /**
     * There is no end anchor, so a value starting "1999-" or "19990" yields 1999, while "99" has
     * no match.
     */
    private static final Regex YEAR_PREFIX = new Regex("^(\\d{4})");

    private AppleMusicMapper() {
    }

    /**
     * Returns the first element of relationships.catalog.data, or null when any level is missing,
     * the array is empty or element 0 is not an object.
     */
    private final JSONObject findCatalogEntry(JSONObject resource) {
        JSONArray catalogData;
        JSONObject catalog;
        JSONArray catalogArray;
        JSONObject relationships = resource.optJSONObject("relationships");
        if (relationships == null || (catalog = relationships.optJSONObject("catalog")) == null || (catalogArray = catalog.optJSONArray("data")) == null || !(!(catalogArray.length() <= 0))) {
            catalogData = null;
        } else {
            catalogData = catalogArray;
        }
        if (catalogData != null) {
            return catalogData.optJSONObject(0);
        }
        return null;
    }

    /**
     * Only Java null and JSONObject.NULL count as absent, so a numeric 0 stays present and blocks
     * the catalog fallback.
     */
    private final Object nonNullValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * Returns null for anything JsonValues.isTruthy rejects, which sends the caller to the catalog
     * attribute instead.
     */
    private final Object validStringOrNull(Object value) {
        if (JsonValues.INSTANCE.isTruthy(value)) {
            return value;
        }
        return null;
    }

    /**
     * Keeps only finite values of at least 1 before rounding, so 0, negatives, NaN and infinities
     * give null and the key is omitted.
     */
    private final Long toLongValue(Object value) {
        JsonValues jsonValues = JsonValues.INSTANCE;
        double dbl = jsonValues.toDouble(value);
        if (Math.abs(dbl) <= Double.MAX_VALUE && dbl >= 1.0d) {
            return Long.valueOf(jsonValues.roundToLong(dbl));
        }
        return null;
    }

    /**
     * Parses the four captured digits of the stringified value; four digits cannot overflow a
     * long, so parseLong does not throw here.
     */
    private final Long parseYear(Object value) {
        String year;
        MatchResult result = YEAR_PREFIX.find(JsonValues.stringOrEmpty$default(JsonValues.INSTANCE, value, null, 2, null), 0);
        if (result != null) {
            List<String> groups = result.getGroupValues();
            if (groups == null || (year = groups.get(1)) == null) {
                return null;
            }
            return Long.valueOf(Long.parseLong(year));
        }
        return null;
    }

    public final String stripHttpPrefix(Object value) {
        CharSequence text;
        text = JsonValues.stringOrEmpty$default(JsonValues.INSTANCE, value, null, 2, null);
        if (text.length() == 0) {
            return "";
        }
        return new Regex("^\\s*https?://", RegexOption.IGNORE_CASE).replace(text, "");
    }

    /**
     * Bit 2 of the mask selects the default size 600, which is how toSongJson calls it.
     */
    public static String buildArtworkUrl$default(AppleMusicMapper appleMusicMapper, String str, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 600;
        }
        return appleMusicMapper.buildArtworkUrl(str, i);
    }

    public final String buildArtworkUrl(String template, int size) {
        CharSequence text;
        text = JsonValues.stringOrEmpty$default(JsonValues.INSTANCE, template, null, 2, null);
        if (text.length() == 0) {
            return "";
        }
        String sw = String.valueOf(Math.max(1, size));
        return "https://" + StringsKt.replace(StringsKt.replace(new Regex("^https?://", RegexOption.IGNORE_CASE).replace(text, ""), "{w}", sw, false), "{h}", sw, false);
    }

    /**
     * Uses only element 0 of genreNames; a null attributes object, a missing or empty array, or a
     * falsy first name all give "", which toSongJson takes as the cue to try the catalog
     * attributes.
     */
    private final String getGenre(JSONObject attributes) {
        Object value;
        Object obj = null;
        if (attributes != null) {
            JSONArray names = attributes.optJSONArray("genreNames");
            if (names != null) {
                if (!(names.length() > 0)) {
                    names = null;
                }
                if (names != null) {
                    obj = names.opt(0);
                }
            }
            value = obj;
        } else {
            value = null;
        }
        JsonValues jsonValues = JsonValues.INSTANCE;
        if (jsonValues.isTruthy(value)) {
            return jsonValues.stringify(value);
        }
        return "";
    }

    /**
     * The catalog entry's id wins whenever it is truthy, and playParams.catalogId is read only
     * otherwise; the result must be all digits. So a catalog id "i.ab" with playParams.catalogId
     * "123" gives "".
     */
    public final String getCatalogId(JSONObject resource) {
        String text;
        Intrinsics.checkNotNullParameter(resource, "resource");
        JSONObject catalogEntry = findCatalogEntry(resource);
        Object entryId = catalogEntry != null ? catalogEntry.opt("id") : null;
        Object catalogId = null;
        JsonValues jsonValues = JsonValues.INSTANCE;
        if (jsonValues.isTruthy(entryId)) {
            catalogId = entryId;
        } else {
            JSONObject attributes = resource.optJSONObject("attributes");
            if (attributes != null) {
                JSONObject pp = attributes.optJSONObject("playParams");
                if (pp != null) {
                    catalogId = pp.opt("catalogId");
                }
            }
        }
        if (jsonValues.isTruthy(catalogId)) {
            text = jsonValues.stringify(catalogId);
        } else {
            text = "";
        }
        if (DIGITS_ONLY.matches(text)) {
            return text;
        }
        return "";
    }

    /**
     * Resolves each entry through index.findLocalId in order, skipping entries that give "" and
     * keeping repeats; with an empty index every entry is skipped. The id follows buildRemoteId's
     * layout using the playlist id, and the name falls back to "Playlist".
     */
    public final StagePlaylist buildPlaylist(JSONObject resource, List<JSONObject> entries, String serverId, SongIndex index) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        Intrinsics.checkNotNullParameter(entries, "entries");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(index, "index");
        JsonValues jsonValues = JsonValues.INSTANCE;
        String remoteId = JsonValues.stringOrEmpty$default(jsonValues, resource.opt("id"), null, 2, null);
        Iterable<JSONObject> iterable = entries;
        ArrayList<String> destination = new ArrayList<>();
        for (JSONObject entry : iterable) {
            String localId = index.findLocalId(entry);
            if (localId.length() == 0) {
                localId = null;
            }
            if (localId != null) {
                destination.add(localId);
            }
        }
        JSONObject attributes = resource.optJSONObject("attributes");
        String name = jsonValues.stringOrDefault(attributes != null ? attributes.opt("name") : null, "Playlist");
        return new StagePlaylist("remote:applemusic:" + serverId + ":" + remoteId, name, null, destination, 4, null);
    }

    public static JSONObject toSongJson$default(AppleMusicMapper appleMusicMapper, JSONObject resource, String serverId, boolean includeLargeCatalogId, boolean playlistOnly, int i, Object obj) {
        if ((i & 4) != 0) {
            includeLargeCatalogId = false;
        }
        if ((i & 8) != 0) {
            playlistOnly = false;
        }
        return appleMusicMapper.toSongJson(resource, serverId, includeLargeCatalogId, playlistOnly);
    }

    /**
     * Strings fall back to the catalog when JsonValues.isTruthy rejects the library value; numbers
     * fall back only when the library value is null. Missing attribute blocks become empty objects
     * so the lookups below need no null checks. Optional keys such as composer, year, trackNo,
     * discNo, duration_ms, unplayableReason, explicit and playlistOnly are written only when they
     * have a value, so readers must treat absence as unknown or false.
     */
    public final JSONObject toSongJson(JSONObject resource, String serverId, boolean includeLargeCatalogId, boolean playlistOnly) {
        try {
            JSONObject catalogAttributes;
            Object catalogTrackNumber;
            Object value;
            Object catalogDiscNumber;
            Object catalogDuration;
            Object albumId;
            JSONArray relationshipArray;
            Intrinsics.checkNotNullParameter(resource, "resource");
            Intrinsics.checkNotNullParameter(serverId, "serverId");
            JSONObject attributes = resource.optJSONObject("attributes");
            if (attributes == null) {
                attributes = new JSONObject();
            }
            JSONObject catalog = findCatalogEntry(resource);
            if (catalog == null || (catalogAttributes = catalog.optJSONObject("attributes")) == null) {
                catalogAttributes = new JSONObject();
            }
            JsonValues jsonValues = JsonValues.INSTANCE;
            String remoteId = JsonValues.stringOrEmpty$default(jsonValues, resource.opt("id"), null, 2, null);
            Object validStringOrNullOrNull = validStringOrNull(attributes.opt("artistName"));
            Object artistSource = validStringOrNullOrNull != null ? validStringOrNullOrNull : catalogAttributes.opt("artistName");
            String artist = jsonValues.stringOrDefault(artistSource, "Unknown Artist");
            String availabilityReason = getAvailabilityReason(resource, includeLargeCatalogId);
            JSONObject artwork = attributes.optJSONObject("artwork");
            Object artworkUrlSource = validStringOrNull(artwork != null ? artwork.opt("url") : null);
            if (artworkUrlSource == null) {
                JSONObject catalogArtwork = catalogAttributes.optJSONObject("artwork");
                artworkUrlSource = catalogArtwork != null ? catalogArtwork.opt("url") : null;
            }
            // artworkPath keeps this scheme-less template with {w} and {h} intact, while cover and
            // coverUrl get the size-600 https form.
            String artworkUrl = stripHttpPrefix(artworkUrlSource);
            String cover = buildArtworkUrl$default(this, artworkUrl, 0, 2, null);
            JSONObject relationships = resource.optJSONObject("relationships");
            if (relationships != null) {
                JSONObject albums = relationships.optJSONObject("albums");
                relationshipArray = albums != null ? albums.optJSONArray("data") : null;
            } else {
                relationshipArray = null;
            }
            // Only the first related album counts; its id becomes albumId, or "" when it is
            // missing or falsy.
            if (relationshipArray != null) {
                JSONObject albumData = relationshipArray.optJSONObject(0);
                albumId = albumData != null ? albumData.opt("id") : null;
            } else {
                albumId = null;
            }
            String genre2 = getGenre(attributes);
            if (genre2.length() == 0) {
                genre2 = getGenre(catalogAttributes);
            }
            JSONObject json = new JSONObject();
            json.put("id", buildRemoteId(serverId, remoteId));
            json.put("storageMode", "remote");
            json.put("remoteProvider", "applemusic");
            json.put("remoteServerId", serverId);
            json.put("remoteId", remoteId);
            Object validStringOrNullOrNull3 = validStringOrNull(attributes.opt("name"));
            Object titleSource = validStringOrNullOrNull3 != null ? validStringOrNullOrNull3 : catalogAttributes.opt("name");
            json.put("title", jsonValues.stringOrDefault(titleSource, "Unknown Title"));
            json.put("artist", artist);
            // albumArtist is not read from the resource; it always copies the track artist.
            json.put("albumArtist", artist);
            Object validStringOrNullOrNull4 = validStringOrNull(attributes.opt("albumName"));
            Object albumSource = validStringOrNullOrNull4 != null ? validStringOrNullOrNull4 : catalogAttributes.opt("albumName");
            json.put("album", jsonValues.stringOrDefault(albumSource, "Unknown Album"));
            json.put("genre", JsonValues.stringOrEmpty$default(jsonValues, genre2, null, 2, null));
            // Read only from the catalog attributes and written only when non-empty.
            CharSequence composer = JsonValues.stringOrEmpty$default(jsonValues, catalogAttributes.opt("composerName"), null, 2, null);
            if (composer.length() <= 0) {
                composer = null;
            }
            if (composer != null) {
                json.put("composer", composer);
            }
            Object validStringOrNullOrNull5 = validStringOrNull(attributes.opt("releaseDate"));
            Object yearSource = validStringOrNullOrNull5 != null ? validStringOrNullOrNull5 : catalogAttributes.opt("releaseDate");
            Long yearOrNull = parseYear(yearSource);
            if (yearOrNull != null) {
                json.put("year", yearOrNull.longValue());
            }
            // A library trackNumber of 0 passes nonNullValue, so the catalog is not consulted and
            // toLongValue then drops 0, leaving trackNo out; discNumber and durationInMillis
            // behave the same way.
            Object nonNullOrNull = nonNullValue(attributes.opt("trackNumber"));
            if (nonNullOrNull != null) {
                catalogTrackNumber = nonNullOrNull;
            } else {
                catalogTrackNumber = catalogAttributes.opt("trackNumber");
            }
            Long trackNoOrNull = toLongValue(catalogTrackNumber);
            if (trackNoOrNull != null) {
                json.put("trackNo", trackNoOrNull.longValue());
            }
            Object nonNullOrNull2 = nonNullValue(attributes.opt("discNumber"));
            if (nonNullOrNull2 != null) {
                catalogDiscNumber = nonNullOrNull2;
            } else {
                catalogDiscNumber = catalogAttributes.opt("discNumber");
            }
            Long discNoOrNull = toLongValue(catalogDiscNumber);
            if (discNoOrNull != null) {
                json.put("discNo", discNoOrNull.longValue());
            }
            Object nonNullOrNull3 = nonNullValue(attributes.opt("durationInMillis"));
            if (nonNullOrNull3 != null) {
                catalogDuration = nonNullOrNull3;
            } else {
                catalogDuration = catalogAttributes.opt("durationInMillis");
            }
            Long durationOrNull = toLongValue(catalogDuration);
            if (durationOrNull != null) {
                json.put("duration_ms", durationOrNull.longValue());
            }
            // Fixed for every song from this mapper rather than read from the resource.
            json.put("codec", "aac");
            json.put("lossless", false);
            // No fallback here: dateAdded comes only from the library attributes, and isrc below
            // comes only from the catalog.
            json.put("createdAt", JsonValues.stringOrEmpty$default(jsonValues, attributes.opt("dateAdded"), null, 2, null));
            if (jsonValues.isTruthy(albumId)) {
                value = jsonValues.stringify(albumId);
            } else {
                value = "";
            }
            json.put("albumId", value);
            // getCatalogId runs again here after getAvailabilityReason used it, so the stored id
            // and the playable flag come from the same rules.
            json.put("catalogId", getCatalogId(resource));
            json.put("isrc", JsonValues.stringOrEmpty$default(jsonValues, catalogAttributes.opt("isrc"), null, 2, null));
            JSONObject playParams = attributes.optJSONObject("playParams");
            Object kindSource = validStringOrNull(playParams != null ? playParams.opt("kind") : null);
            if (kindSource == null) {
                JSONObject pp = catalogAttributes.optJSONObject("playParams");
                if (pp != null) {
                    kindSource = pp.opt("kind");
                } else {
                    kindSource = null;
                }
            }
            json.put("playParamsKind", JsonValues.stringOrEmpty$default(jsonValues, kindSource, null, 2, null));
            json.put("artworkPath", artworkUrl);
            // Playable exactly when getAvailabilityReason returned ""; the reason is stored only
            // otherwise.
            json.put("playable", availabilityReason.length() == 0);
            if (availabilityReason.length() > 0) {
                json.put("unplayableReason", availabilityReason);
            }
            Object contentRating = attributes.opt("contentRating");
            // Either source marking the item explicit is enough; the key is never written as
            // false.
            if (Intrinsics.areEqual(contentRating, "explicit") || Intrinsics.areEqual(catalogAttributes.opt("contentRating"), "explicit")) {
                json.put("explicit", true);
            }
            if (playlistOnly) {
                json.put("playlistOnly", true);
            }
            json.put("cover", cover);
            json.put("coverUrl", cover);
            return json;
        } catch (JSONException e) {
            // Rethrows the original JSONException unwrapped, even though this method declares no
            // checked exception.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Lowercases with Locale.ROOT so the id does not depend on the device locale; empty input
     * gives "" rather than a bare "applemusic:" prefix.
     */
    public static String toSourceId(String baseUrl) {
        String lower = JsonValues.stringOrEmpty$default(JsonValues.INSTANCE, (Object) baseUrl, (String) null, 2, (Object) null).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        if (lower.length() != 0) {
            return "applemusic:" + lower;
        }
        return "";
    }

    /**
     * Joins the parts with colons as given; buildPlaylist builds its ids in the same layout.
     */
    public final String buildRemoteId(String serverId, String libraryId) {
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(libraryId, "libraryId");
        return "remote:applemusic:" + serverId + ":" + libraryId;
    }

    public final String getAvailabilityReason(JSONObject resource, boolean includeLargeCatalogId) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        String catalogId = getCatalogId(resource);
        if (catalogId.length() == 0) {
            return "no-catalog-id";
        }
        JsonValues jsonValues = JsonValues.INSTANCE;
        JSONObject attributes = resource.optJSONObject("attributes");
        if (jsonValues.isTruthy(attributes != null ? attributes.opt("playParams") : null)) {
            if (includeLargeCatalogId || !(jsonValues.toDouble(catalogId) > 2.147483647E9d)) {
                return "";
            }
            return "catalog-id-too-large";
        }
        return "not-available";
    }

    /**
     * Exposes DIGITS_ONLY so SongIndex can test whether an entry's own id is numeric.
     */
    public static final Regex getDigitsRegex() {
        return DIGITS_ONLY;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates; the
        // RuntimeException return type is never produced and only lets callers put throw before
        // the call.
        throw (T) thrown;
    }

    /**
     * Maps remote ids and catalog ids to local song ids; fill it with addSong before calling
     * findLocalId.
     */
    public static final class SongIndex {

        /**
         * Keyed by remoteId; a later song with the same remoteId overwrites the earlier entry.
         */
        private final HashMap remoteIdToId = new HashMap();
        /**
         * Keyed by catalogId; the first song added for a catalog id keeps it.
         */
        private final HashMap catalogIdToId = new HashMap();

        /**
         * Songs without a remoteId are skipped, and so is their catalog id; optString gives "" for
         * missing keys, so a song without an id maps to "".
         */
        public final void addSong(JSONObject song) {
            Intrinsics.checkNotNullParameter(song, "song");
            String remoteId = song.optString("remoteId");
            Intrinsics.checkNotNull(remoteId);
            if (remoteId.length() == 0) {
                return;
            }
            this.remoteIdToId.put(remoteId, song.optString("id"));
            String catalogId = song.optString("catalogId");
            Intrinsics.checkNotNull(catalogId);
            if (catalogId.length() <= 0 || this.catalogIdToId.containsKey(catalogId)) {
                return;
            }
            this.catalogIdToId.put(catalogId, song.optString("id"));
        }

        /**
         * Tries the entry's id as a remoteId, then getCatalogId, then the numeric-id fallback
         * below; "" means unresolved, and buildPlaylist drops it.
         */
        public final String findLocalId(JSONObject entry) {
            String localId;
            Intrinsics.checkNotNullParameter(entry, "entry");
            CharSequence coercedId = JsonValues.stringOrEmpty$default(JsonValues.INSTANCE, entry.opt("id"), null, 2, null);
            if (coercedId.length() > 0 && (localId = (String) this.remoteIdToId.get(coercedId)) != null) {
                return localId;
            }
            CharSequence catalogId = AppleMusicMapper.INSTANCE.getCatalogId(entry);
            if (catalogId.length() == 0) {
                // A song entry whose own id is numeric doubles as its catalog id
                catalogId = !Intrinsics.areEqual(entry.opt("type"), "songs") || !AppleMusicMapper.getDigitsRegex().matches(coercedId) ? "" : coercedId;
            }
            if (catalogId.length() > 0) {
                String catalogLocalId = (String) this.catalogIdToId.get(catalogId);
                if (catalogLocalId == null) {
                    return "";
                }
                return catalogLocalId;
            }
            return "";
        }
    }
}
