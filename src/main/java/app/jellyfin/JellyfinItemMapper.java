/*
 * Turns one Jellyfin audio item JSON object into the flat track JSON used by the rest of the app.
 * toTrackJson drives the flow: it reads text fields with fallback defaults and adds numeric fields
 * only when they resolve to finite numbers. It takes the cover reference from resolveImage, lets
 * fillAudioInfo write container and codec details into the same output object, and builds the
 * track id with buildRemoteId. Keys that are missing or hold an unexpected JSON type fall back to
 * a default or are left out of the output.
 */
package app.jellyfin;

import com.jalvirix.serversync.JsonNormalizer;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts Jellyfin audio items to normalized track JSON.
 */
public final class JellyfinItemMapper {
	public static final JellyfinItemMapper INSTANCE = new JellyfinItemMapper();
	/**
	 * Holds lowercase names only; fillAudioInfo lowercases the codec with Locale.ROOT before the
	 * lookup, so a reported "FLAC" still counts as lossless.
	 */
	private static final Set losslessCodecs = SetsKt.setOf(new String[]{"flac", "alac", "wav", "wave", "aiff", "ape", "wavpack", "wv"});

	private JellyfinItemMapper() {
	}

	/** First entry of "Artists", else the name of the first "ArtistItems" entry, else "AlbumArtist". */
	private final Object resolveArtist(JSONObject item) {
		JSONObject candidate = null;

		Object artists = item.opt("Artists");
		JSONArray artistsArray = null;
		if (artists instanceof JSONArray) {
			artistsArray = (JSONArray) artists;
		}
		// An empty array is treated like a missing key, so the next source is tried; the first
		// element is returned as it is and may be any JSON value, not only a string.
		JSONArray nonEmpty = artistsArray;
		if (nonEmpty != null) {
			if (nonEmpty.length() <= 0)
				nonEmpty = null;
		}
		if (nonEmpty != null)
			return nonEmpty.opt(0);

		Object maybeItems = item.opt("ArtistItems");
		JSONArray itemsArray = null;
		if (maybeItems instanceof JSONArray) {
			itemsArray = (JSONArray) maybeItems;
		}
		JSONArray nonEmptyItems = itemsArray;
		if (nonEmptyItems != null) {
			if (nonEmptyItems.length() <= 0)
				nonEmptyItems = null;
		}
		if (nonEmptyItems != null) {
			Object first = nonEmptyItems.opt(0);
			// A first entry that is not an object leaves candidate null, and the method still
			// returns here instead of trying AlbumArtist.
			if (first instanceof JSONObject)
				candidate = (JSONObject) first;
			return JsonValues.INSTANCE.optValue(candidate, "Name");
		}

		Object albumArtist = JsonValues.INSTANCE.optValue(item, "AlbumArtist");
		return albumArtist != null ? albumArtist : "";
	}

	private final Object resolveGenre(JSONObject item) {
		Object genres = item.opt("Genres");
		JSONArray genresArray;
		if (genres instanceof JSONArray) {
			genresArray = (JSONArray) genres;
		} else {
			genresArray = null;
		}

		JSONArray nonEmptyArray;
		// A non-array or empty Genres value yields ""; only the first genre is kept, even when
		// several are listed.
		if (genresArray != null && genresArray.length() > 0) {
			nonEmptyArray = genresArray;
		} else {
			nonEmptyArray = null;
		}

		if (nonEmptyArray != null) {
			Object genre = nonEmptyArray.opt(0);
			if (genre != null) {
				return genre;
			}
		}

		return "";
	}

	/**
	 * Skips null, so optional fields are left out of the output instead of being written.
	 */
	private final void putIfPresent(JSONObject value, String key, Object x) throws JSONException {
		if (x != null) {
			value.put(key, x);
		}
	}

	private final Object resolveRating(JSONObject item) {
		// With no UserData object there is no rating, and toTrackJson then leaves the key out.
		JSONObject userData = item.optJSONObject("UserData");
		if (userData == null) {
			return null;
		}
		JsonValues values = JsonValues.INSTANCE;
		double rating = values.toNumber(userData.opt("Rating"));
		// This test is false for NaN and for both infinities, so only a finite number becomes a
		// rating. Example: 10 halves to 5; 12 halves to 6 and is clamped to 5; any negative rating
		// becomes 0.
		if (Math.abs(rating) <= Double.MAX_VALUE) {
			// Halved and clamped to 0..5
			double stars = Math.max(0.0, Math.min(5.0D, values.roundHalfUp(rating / 2)));
			return JsonNormalizer.INSTANCE.normalizeNumber(stars);
		}
		return null;
	}

	private final Object optOrNull(JSONObject jsonObject, String key) {
		return jsonObject != null ? jsonObject.opt(key) : null;
	}

	/**
	 * Prefers the album's image. With a truthy AlbumId it returns (AlbumId, AlbumPrimaryImageTag
	 * or ""). Otherwise, if the item has its own Primary image tag, it returns (Id, that tag), and
	 * it returns ("", "") when neither exists. toTrackJson stores the pair as coverItemId and
	 * coverTag.
	 */
	public final Pair resolveImage(JSONObject item) {
		Intrinsics.checkNotNullParameter(item, "item");
		JsonValues values = JsonValues.INSTANCE;

		Object albumId = values.optValue(item, "AlbumId");
		if (values.isTruthy(albumId)) {
			return TuplesKt.to(values.stringOrFallback(albumId, ""), values.stringOrFallback(values.optValue(item, "AlbumPrimaryImageTag"), ""));
		} else {
			JSONObject imageTags = item.optJSONObject("ImageTags");
			Object primaryTag = values.optValue(imageTags, "Primary");
			if (values.isTruthy(primaryTag)) {
				Object itemId = values.optValue(item, "Id");
				return TuplesKt.to(values.stringOrFallback(itemId, ""), values.stringOrFallback(primaryTag, ""));
			} else {
				return TuplesKt.to("", "");
			}
		}
	}

	private final void fillAudioInfo(JSONObject item, JSONObject out) throws JSONException {
		// Only the first media source is read; if MediaSources is missing or not an array, src
		// stays null and optOrNull then yields null for every source and stream field.
		Object mediaSourcesValue = item.opt("MediaSources");
		JSONArray sources;
		if (mediaSourcesValue instanceof JSONArray) {
			sources = (JSONArray) mediaSourcesValue;
		} else {
			sources = null;
		}

		Object firstSource;
		if (sources != null) {
			firstSource = sources.opt(0);
		} else {
			firstSource = null;
		}

		JSONObject src;
		if (firstSource instanceof JSONObject) {
			src = (JSONObject) firstSource;
		} else {
			src = null;
		}

		// First stream of the source whose "Type" is "Audio"
		JSONObject audio = null;
		if (src != null) {
			JSONArray mediaStreams = src.optJSONArray("MediaStreams");
			if (mediaStreams != null) {
				// Copies the streams into a list and picks the first one whose Type is "Audio".
				// Entries of other types before it are skipped, and if there is no audio stream,
				// audio stays null.
				Iterable indices = RangesKt.until(0, mediaStreams.length());
				ArrayList streams = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
				Iterator iterator = indices.iterator();
				while (iterator.hasNext()) {
					streams.add(mediaStreams.opt(((IntIterator) iterator).nextInt()));
				}
				for (Object stream : streams) {
					if (stream instanceof JSONObject && Intrinsics.areEqual(((JSONObject) stream).opt("Type"), "Audio")) {
						audio = (JSONObject) stream;
						break;
					}
				}
			}
		}

		JsonValues values = JsonValues.INSTANCE;
		Object containerValue = values.optValue(item, "Container");
		// Container falls back from the item to the media source, and codec falls back from the
		// audio stream to the container; both are lowercased with Locale.ROOT so the result does
		// not depend on the device locale. Example: item Container "FLAC" with no audio stream
		// gives container "flac", codec "flac" and lossless true.
		String containerText = values.stringOrFallback(!values.isTruthy(containerValue) ? values.optValue(src, "Container") : containerValue, "");
		Locale locale = Locale.ROOT;
		String container = containerText.toLowerCase(locale);
		Intrinsics.checkNotNullExpressionValue(container, "toLowerCase(...)");
		Object codecValue = values.optValue(audio, "Codec");
		CharSequence codec = values.stringOrFallback(!values.isTruthy(codecValue) ? container : codecValue, "").toLowerCase(locale);
		Intrinsics.checkNotNullExpressionValue(codec, "toLowerCase(...)");
		out.put("container", container);
		out.put("codec", codec);
		// Each numeric field is written only when toFiniteNumber yields a value; bitrate comes
		// from the media source, the other three from the audio stream.
		putIfPresent(out, "sampleRate", values.toFiniteNumber(this.optOrNull(audio, "SampleRate")));
		putIfPresent(out, "bitDepth", values.toFiniteNumber(this.optOrNull(audio, "BitDepth")));
		putIfPresent(out, "channels", values.toFiniteNumber(this.optOrNull(audio, "Channels")));
		putIfPresent(out, "bitrate", values.toFiniteNumber(this.optOrNull(src, "Bitrate")));
		// An empty codec leaves lossless out rather than writing false.
		if (codec.length() > 0) {
			out.put("lossless", losslessCodecs.contains(codec));
		}
	}

	/**
	 * Run time arrives in 100-nanosecond ticks, so dividing by 10,000 gives milliseconds:
	 * 1,800,000,000 ticks become 180,000 ms. Zero, negative, NaN or infinite values give null, and
	 * toTrackJson then leaves duration_ms out.
	 */
	private final Object toDurationMs(Object value) {
		JsonValues values = JsonValues.INSTANCE;
		double ticks = values.toNumber(value);
		Object durationMs;
		if (Math.abs(ticks) > Double.MAX_VALUE) {
			durationMs = null;
		} else if (ticks > 0.0D) {
			durationMs = JsonNormalizer.INSTANCE.normalizeNumber(values.roundHalfUp(ticks / 10000.0D));
		} else {
			durationMs = null;
		}

		return durationMs;
	}

	/**
	 * Example: server "s1" and item "abc" give "remote:jellyfin:s1:abc".
	 */
	public final String buildRemoteId(String serverId, String itemId) {
		Intrinsics.checkNotNullParameter(serverId, "serverId");
		Intrinsics.checkNotNullParameter(itemId, "itemId");
		return "remote:jellyfin:" + serverId + ":" + itemId;
	}

	public final JSONObject toTrackJson(JSONObject item, String serverId) throws JSONException {
		Intrinsics.checkNotNullParameter(item, "item");
		Intrinsics.checkNotNullParameter(serverId, "serverId");
		JsonValues values = JsonValues.INSTANCE;

		// Id is read once and used for both the id key and remoteId, so the two always name the
		// same item.
		Object itemId = values.optValue(item, "Id");
		String trackId = values.stringOrFallback(itemId, "");

		String artist = values.stringOrFallback(this.resolveArtist(item), "Unknown Artist");
		Object albumArtistValue = values.optValue(item, "AlbumArtist");
		// An absent or falsy AlbumArtist falls back to the artist resolved above.
		String albumArtist = values.stringOrFallback(!values.isTruthy(albumArtistValue) ? artist : albumArtistValue, artist);
		Pair imageInfo = this.resolveImage(item);
		String coverItemId = (String) imageInfo.getFirst();
		String coverTag = (String) imageInfo.getSecond();
		JSONObject track = new JSONObject();
		track.put("id", this.buildRemoteId(serverId, trackId));
		track.put("storageMode", "remote");
		track.put("remoteProvider", "jellyfin");
		track.put("remoteServerId", serverId);
		track.put("remoteId", trackId);

		track.put("title", values.stringOrFallback(values.optValue(item, "Name"), "Unknown Title"));
		track.put("artist", artist);
		track.put("albumArtist", albumArtist);
		track.put("album", values.stringOrFallback(values.optValue(item, "Album"), "Unknown Album"));
		track.put("genre", values.stringOrFallback(this.resolveGenre(item), ""));
		this.putIfPresent(track, "year", values.toFiniteNumber(item.opt("ProductionYear")));
		this.putIfPresent(track, "trackNo", values.toFiniteNumber(item.opt("IndexNumber")));
		this.putIfPresent(track, "discNo", values.toFiniteNumber(item.opt("ParentIndexNumber")));
		this.putIfPresent(track, "duration_ms", this.toDurationMs(item.opt("RunTimeTicks")));
		this.putIfPresent(track, "rating", this.resolveRating(item));

		// Runs after the metadata keys and adds container, codec and the audio numbers to the same
		// track object.
		this.fillAudioInfo(item, track);
		track.put("createdAt", values.stringOrFallback(values.optValue(item, "DateCreated"), ""));

		// albumId is the raw AlbumId, or "" when absent, whichever id resolveImage chose for the
		// cover.
		track.put("albumId", values.stringOrFallback(values.optValue(item, "AlbumId"), ""));
		track.put("coverItemId", values.stringOrFallback(coverItemId, ""));
		track.put("coverTag", values.stringOrFallback(coverTag, ""));
		return track;
	}
}
