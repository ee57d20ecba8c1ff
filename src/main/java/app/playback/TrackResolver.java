/*
 * Turns track ids into Media3 items or into reasons for skipping them. resolveAll takes a list of
 * ids and checks three sources in turn: shared items in DirectItemStore, audiobook chapters in
 * AudiobookCache, and, in one batched query, tracks in the library database. It returns one
 * Resolution per input id, in input order. Library tracks go through resolve, which picks the
 * Apple Music engine or ExoPlayer and a stream URI, using the checks in TrackHelper. toMediaItem
 * turns a Resolved result into a MediaItem, while a Skipped result carries a short reason code
 * such as no_uri or server_not_ready.
 */
package app.playback;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.jalvirix.applemusic.IdWindows;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.TrackEntity;
import com.lanrelor.exoplayerradio.NpodArtProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class TrackResolver {
    /**
     * Source of the track DAO. Only resolveAll uses it, for one batched lookup of the ids that no
     * other source claimed.
     */
    private final LibraryStore store;
    /**
     * Supplies remote stream URLs and the alternate id that decides whether a remote track gets
     * artwork. Both calls are wrapped, so a thrown exception becomes a skip or missing artwork
     * rather than an error.
     */
    private final app.imagecache.TrackResolver remote;
    /**
     * Authority passed to every NpodArtProvider URI builder, so all provider artwork URIs built
     * here share it.
     */
    private final String artworkAuthority;
    /**
     * Maps an audiobook-scheme chapter source to a stream URI. Returning null or throwing makes
     * that chapter a server_not_ready skip.
     */
    private final Function1<? super String, String> resolveRef;

    /**
     * Shared helper instance; resolve calls its checks through this field.
     */
    public static final TrackHelper Companion = new TrackHelper(null);
    /**
     * Accepts a cover URL only when it starts with http, https, file or content followed by two
     * slashes, ignoring case.
     */
    private static final Regex remoteOrLocalUriPattern = new Regex("^(https?|file|content)://", RegexOption.IGNORE_CASE);
    private static final Regex streamUriPattern = new Regex("^(https?://|content://|file:)", RegexOption.IGNORE_CASE);
    private static final Regex httpUriPattern = new Regex("^https?://", RegexOption.IGNORE_CASE);
    /**
     * Lower-case letters followed by -audiobook: at the start. The match is case-sensitive, so an
     * upper-case scheme falls through to the other checks.
     */
    private static final Regex audiobookUriPattern = new Regex("^[a-z]+-audiobook:");

    public TrackResolver(LibraryStore store, app.imagecache.TrackResolver remote, String artAuthority, Function1<? super String, String> resolveRef) {
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(remote, "remote");
        Intrinsics.checkNotNullParameter(artAuthority, "artAuthority");
        Intrinsics.checkNotNullParameter(resolveRef, "resolveRef");
        this.store = store;
        this.remote = remote;
        this.artworkAuthority = artAuthority;
        this.resolveRef = resolveRef;
    }

    /**
     * Holds methods but no state, so the single Companion instance can be shared by every caller.
     */
    public static final class TrackHelper {
        private TrackHelper() {
        }

        public TrackHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Reads the provider extra as JSON. It falls back to an empty object when the extra is
         * null or not valid JSON, so callers can use opt lookups without null checks.
         */
        private final JSONObject parseProviderExtra(TrackEntity t) {
            Object parsed;
            String providerExtra = t.getProviderExtra();
            if (providerExtra != null) {
                try {
                    parsed = new JSONObject(providerExtra);
                } catch (Throwable th) {
                    parsed = null;
                }
                JSONObject extras = (JSONObject) parsed;
                if (extras != null) {
                    return extras;
                }
            }
            return new JSONObject();
        }

        /**
         * True when the media kind is exactly hidden or the extras carry playlistOnly true; a
         * missing playlistOnly key counts as false.
         */
        private final boolean isHiddenOrPlaylistOnly(TrackEntity t, JSONObject extras) {
            return Intrinsics.areEqual(t.getMediaKind(), "hidden") || extras.optBoolean("playlistOnly", false);
        }

        /**
         * Chooses the skip reason for a track flagged not playable. Any origin other than external
         * always gets not_playable. For external tracks the trimmed status maps to a more specific
         * reason, so " missing " becomes file_missing, while a null or unknown status stays
         * not_playable.
         */
        private final String externalUnplayableReason(TrackEntity t) {
            if (!Intrinsics.areEqual(t.getOrigin(), "external")) {
                return "not_playable";
            }
            String externalStatus = t.getExternalStatus();
            String status = externalStatus != null ? StringsKt.trim(externalStatus).toString() : null;
            if (status != null) {
                // Dispatches on the string hash first and then confirms with equals, so a
                // different status that shares a hash still falls through to not_playable.
                switch (status.hashCode()) {
                    case -665462704:
                        if (!status.equals("unavailable")) {
                            break;
                        } else {
                            return "volume_unavailable";
                        }
                    case 1069449574:
                        if (!status.equals("missing")) {
                            break;
                        } else {
                            return "file_missing";
                        }
                    case 1161080566:
                        if (!status.equals("permission_missing")) {
                            break;
                        } else {
                            return "permission_missing";
                        }
                }
            }
            return "not_playable";
        }

        public final String localPlaybackUri(TrackEntity t) {
            Intrinsics.checkNotNullParameter(t, "t");
            String origin = t.getOrigin();
            if (Intrinsics.areEqual(origin, "remote")) {
                return null;
            }
            if (!Intrinsics.areEqual(origin, "external")) {
                String audioPath = t.getAudioPath();
                if (audioPath == null || !StringsKt.startsWith(audioPath, "file://", false)) {
                    return null;
                }
                return audioPath;
            }
            String sourceUri = t.getSourceUri();
            if (sourceUri == null || !StringsKt.startsWith(sourceUri, "content://", false)) {
                return null;
            }
            return sourceUri;
        }

        /**
         * True only when the item's metadata media type is 2, the value toMediaItem sets for
         * resolutions flagged playable. A null item or a null type gives false.
         */
        public final boolean isAudioBookType(MediaItem mediaItem) {
            MediaMetadata mediaMetadata;
            boolean z = false;
            if (mediaItem != null && (mediaMetadata = mediaItem.mediaMetadata) != null) {
                Integer num = mediaMetadata.mediaType;
                if (num != null && num.intValue() == 2) {
                    z = true;
                }
            }
            return z;
        }

        public final Uri artworkUri(JSONObject extra) {
            Intrinsics.checkNotNullParameter(extra, "extra");
            String path = StringsKt.trim(extra.optString("artworkPath", "")).toString();
            if (path.length() == 0) {
                return null;
            }
            // Always request the artwork over https at 600x600.
            String artworkUrl = "https://" + StringsKt.replace(StringsKt.replace(new Regex("^https?://", RegexOption.IGNORE_CASE).replace(path, ""), "{w}", "600", false), "{h}", "600", false);
            try {
                return Uri.parse(artworkUrl);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Apple Music tracks are exactly the remote tracks whose server id starts with
         * applemusic:. A local or external track never qualifies, even with such an id.
         */
        public final boolean isAppleMusic(TrackEntity t) {
            Intrinsics.checkNotNullParameter(t, "t");
            if (Intrinsics.areEqual(t.getOrigin(), "remote")) {
                String serverId = t.getServerId();
                if (serverId != null && StringsKt.startsWith(serverId, "applemusic:", false)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Gives the catalog URI for an Apple Music track, or null. A track flagged not playable
         * still passes if it is hidden or playlist-only, but an explicit playable false in the
         * extras always blocks it. For example, playable false, media kind hidden, no playable
         * extra and a valid catalogId yields the catalog URI built from that id.
         */
        public final String appleMusicUrl(TrackEntity t) {
            Intrinsics.checkNotNullParameter(t, "t");
            if (!isAppleMusic(t)) {
                return null;
            }
            JSONObject providerExtra = parseProviderExtra(t);
            String catalogId = providerExtra.optString("catalogId", "");
            if ((!t.getPlayable() && (!isHiddenOrPlaylistOnly(t, providerExtra))) || !providerExtra.optBoolean("playable", true)) {
                return null;
            }
            IdWindows idWindows = IdWindows.instance;
            // The catalog id, empty when absent, must pass IdWindows validation under its current
            // enabled flag. A failure returns null, and resolve then reports apple_unplayable.
            if (!idWindows.isValidId(catalogId, idWindows.isEnabled())) {
                return null;
            }
            return "applemusic://catalog/" + catalogId;
        }
    }

    /**
     * resolve chooses APPLE_MUSIC only for Apple Music tracks. Every other Resolved, including
     * audiobook chapters and shared items, uses EXOPLAYER.
     */
    public enum PlaybackEngine {
        EXOPLAYER,
        APPLE_MUSIC
    }

    /**
     * Base of the two outcomes defined here, Resolved and Skipped, each of which carries the track
     * id it was produced for.
     */
    public abstract static class Resolution {
        private Resolution() {
        }

        public Resolution(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Holds everything toMediaItem needs to build a MediaItem. It defines no equals, so two
     * instances compare by identity.
     */
    public static final class Resolved extends Resolution {
        private final String albumKey;
        private final String artist;
        private final Uri artworkUri;
        private final Long clipEndMs;
        private final Long clipStartMs;
        private final Integer discNo;
        private final Long durationMs;
        private final PlaybackEngine engine;
        /**
         * Set true only for audiobook chapters in resolveRemoteItem. toMediaItem turns it into the
         * media type that isAudioBookType detects.
         */
        private final boolean playable;
        private final String title;
        private final String trackId;
        private final Integer trackNo;
        private final String uri;
        private final String album;

        /**
         * trackId, engine, uri and title must be non-null. The remaining metadata may be null, and
         * toMediaItem skips null, empty or non-positive values.
         */
        public Resolved(String trackId, PlaybackEngine engine, String uri, String title, String artist, String album, Long durationMs, Uri artworkUri, boolean playable, Long clipStartMs, Long clipEndMs, Integer trackNo, Integer discNo, String albumKey) {
            super(null);
            Intrinsics.checkNotNullParameter(trackId, "trackId");
            Intrinsics.checkNotNullParameter(engine, "engine");
            Intrinsics.checkNotNullParameter(uri, "uri");
            Intrinsics.checkNotNullParameter(title, "title");
            this.trackId = trackId;
            this.engine = engine;
            this.uri = uri;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.durationMs = durationMs;
            this.artworkUri = artworkUri;
            this.playable = playable;
            this.clipStartMs = clipStartMs;
            this.clipEndMs = clipEndMs;
            this.trackNo = trackNo;
            this.discNo = discNo;
            this.albumKey = albumKey;
        }

        public final String getAlbum() {
            return this.album;
        }

        public final String getAlbumKey() {
            return this.albumKey;
        }

        public final String getArtist() {
            return this.artist;
        }

        public final Uri getArtworkUri() {
            return this.artworkUri;
        }

        public final boolean isPlayable() {
            return this.playable;
        }

        public final Long getClipEndMs() {
            return this.clipEndMs;
        }

        public final Long getClipStartMs() {
            return this.clipStartMs;
        }

        public final Integer getDiscNo() {
            return this.discNo;
        }

        public final Long getDurationMs() {
            return this.durationMs;
        }

        public final PlaybackEngine getEngine() {
            return this.engine;
        }

        public final String getTitle() {
            return this.title;
        }

        public String getTrackId() {
            return this.trackId;
        }

        public final Integer getTrackNo() {
            return this.trackNo;
        }

        public final String getUri() {
            return this.uri;
        }

        @Override
        public String toString() {
            return "Resolved(" + getTrackId() + ", " + this.engine + ")";
        }

        // Bits of defaultMask select which of the trailing arguments fall back to their defaults.
        public Resolved(String trackId, PlaybackEngine engine, String uri, String title, String artist, String album, Long durationMs, Uri artworkUri, boolean playable, Long clipStartMs, Long clipEndMs, Integer trackNo, Integer discNo, String albumKey, int defaultMask, DefaultConstructorMarker defaultConstructorMarker) {
            // Each bit maps to one trailing argument: 256 playable, 512 clipStartMs, 1024
            // clipEndMs, 2048 trackNo, 4096 discNo and 8192 albumKey. For example, 14336 is
            // 2048+4096+8192, so it keeps the given clip bounds and clears track, disc and album
            // key.
            this(trackId, engine, uri, title, artist, album, durationMs, artworkUri, (defaultMask & 256) != 0 ? false : playable, (defaultMask & 512) != 0 ? null : clipStartMs, (defaultMask & 1024) != 0 ? null : clipEndMs, (defaultMask & 2048) != 0 ? null : trackNo, (defaultMask & 4096) != 0 ? null : discNo, (defaultMask & 8192) != 0 ? null : albumKey);
        }
    }

    /**
     * A track that could not be resolved, with a reason code. resolveAll also uses it for ids
     * found in no source (not_found) and for ids it could not look up when the database query
     * fails twice (db_error).
     */
    public static final class Skipped extends Resolution {
        private final String reason;
        private final String trackId;

        public Skipped(String trackId, String reason) {
            super(null);
            Intrinsics.checkNotNullParameter(trackId, "trackId");
            Intrinsics.checkNotNullParameter(reason, "reason");
            this.trackId = trackId;
            this.reason = reason;
        }

        public final String getReason() {
            return this.reason;
        }

        public String getTrackId() {
            return this.trackId;
        }

        /**
         * Equal when both the track id and the reason match, so duplicate ids skipped for the same
         * reason compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Skipped)) {
                return false;
            }
            Skipped skipped = (Skipped) obj;
            if (!Intrinsics.areEqual(this.trackId, skipped.trackId) || !Intrinsics.areEqual(this.reason, skipped.reason)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two fields as 31 times the track id hash plus the reason hash, which
            // stays consistent with equals.
            return (this.trackId.hashCode() * 31) + this.reason.hashCode();
        }

        @Override
        public String toString() {
            return "Skipped(trackId=" + this.trackId + ", reason=" + this.reason + ")";
        }
    }

    /**
     * Picks artwork for an audiobook from its cover URL. A native-artwork: value becomes a hash
     * URI only if the hash is valid. An audiobook-scheme value becomes a per-book URI keyed by the
     * book id, and an http or https URL is parsed directly. Anything else, or any exception, gives
     * null.
     */
    private final Uri resolveArtworkUri(AudiobookCache.Book book) {
        String coverUrl = book.getCoverUrl();
        if (coverUrl == null) {
            return null;
        }
        try {
            if (StringsKt.startsWith(coverUrl, "native-artwork:", false)) {
                String hash = StringsKt.removePrefix(coverUrl, "native-artwork:");
                NpodArtProvider.ArtUris artUris = NpodArtProvider.ARTWORK_URIS;
                if (!artUris.isValidHash(hash)) {
                    hash = null;
                }
                if (hash != null) {
                    return artUris.hashUri(this.artworkAuthority, hash);
                }
                return null;
            }
            if (audiobookUriPattern.containsMatchIn(coverUrl)) {
                return NpodArtProvider.ARTWORK_URIS.bookUri(this.artworkAuthority, book.getId());
            }
            if (httpUriPattern.containsMatchIn(coverUrl)) {
                return Uri.parse(coverUrl);
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * A valid cover hash wins over the cover URL. An invalid hash falls through to the URL, which
     * is used only with an accepted scheme and gives null if parsing throws.
     */
    private final Uri resolveCoverUri(TrackEntity entity) {
        String coverHash = entity.getCoverHash();
        if (coverHash != null) {
            NpodArtProvider.ArtUris artUris = NpodArtProvider.ARTWORK_URIS;
            if (artUris.isValidHash(coverHash)) {
                return artUris.hashUri(this.artworkAuthority, coverHash);
            }
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null && remoteOrLocalUriPattern.containsMatchIn(coverUrl)) {
            try {
                return Uri.parse(coverUrl);
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Resolves an id as an audiobook chapter. Null means no book claims the id or the book's
     * chapter list has no match, which lets resolveAll try the library database next. A Skipped
     * result means the chapter exists but has no usable stream.
     */
    private final Resolution resolveRemoteItem(String id) {
        AudiobookCache.Book book = AudiobookCache.instance.getBookByChapterId(id);
        if (book == null) {
            return null;
        }
        // Linear search for the first chapter whose id equals the requested id.
        Iterator iterator = ((Iterable) book.getChapters()).iterator();
        Object next;
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (Intrinsics.areEqual(((AudiobookCache.Chapter) next).getId(), id)) {
                break;
            }
        }
        AudiobookCache.Chapter chapter = (AudiobookCache.Chapter) next;
        if (chapter == null) {
            return null;
        }
        String streamUri = chapter.getSourceUrl();
        // Audiobook-scheme sources must be rewritten through resolveRef before playback. Other
        // sources are used as they stand once they pass the stream pattern.
        if (audiobookUriPattern.containsMatchIn(streamUri)) {
            try {
                streamUri = this.resolveRef.invoke(streamUri);
            } catch (Exception unused) {
                streamUri = null;
            }
            if (streamUri == null) {
                return new Skipped(id, "server_not_ready");
            }
        } else if (!streamUriPattern.containsMatchIn(streamUri)) {
            return new Skipped(id, "no_uri");
        }
        Long durationMs = chapter.getDurationMs();
        // Non-positive durations become null. Clip bounds are set only when the chapter is an m4b
        // part, so toMediaItem clips the stream to that chapter's start and end. Mask 14336 leaves
        // track number, disc number and album key null.
        return new Resolved(id, PlaybackEngine.EXOPLAYER, streamUri, chapter.getTitle(), book.getAuthor(), book.getTitle(), durationMs.longValue() <= 0L ? null : durationMs, resolveArtworkUri(book), true, chapter.isM4bPart() ? Long.valueOf(chapter.getStartMs()) : null, chapter.isM4bPart() ? chapter.getEndMs() : null, null, null, null, 14336, null);
    }

    /**
     * Builds the ExoPlayer or Apple Music resolution for a library track, preferring each display
     * field over its base field.
     */
    private final Resolved buildResolved(TrackEntity t, PlaybackEngine engine, String uri, Uri artworkUri) {
        String id = t.getId();
        String displayTitle = t.getDisplayTitle();
        // The title falls back from display title to title to source name. It becomes Track when
        // all are empty or the source name is null. For example, an empty display title, an empty
        // title and source name song.flac give song.flac.
        if (displayTitle.length() == 0) {
            displayTitle = t.getTitle();
        }
        if (displayTitle.length() == 0) {
            displayTitle = t.getSourceName();
            if (displayTitle == null) {
                displayTitle = "";
            }
        }
        String title = displayTitle.length() == 0 ? "Track" : displayTitle;
        // Display artist, album, track and disc numbers win whenever they are non-null, even when
        // a display string is empty. toMediaItem then drops an empty artist or album.
        String artist = t.getDisplayArtist() != null ? t.getDisplayArtist() : t.getArtist();
        String album = t.getDisplayAlbum() != null ? t.getDisplayAlbum() : t.getAlbum();
        Integer trackNo = t.getDisplayTrackNo() != null ? t.getDisplayTrackNo() : t.getTrackNo();
        Integer discNo = t.getDisplayDiscNo() != null ? t.getDisplayDiscNo() : t.getDiscNo();
        // Mask 1792 is 256+512+1024: playable false and no clip bounds, while track, disc and
        // album key are passed through.
        return new Resolved(id, engine, uri, title, artist, album, t.getDurationMs(), artworkUri, false, null, null, trackNo, discNo, t.getAlbumKey(), 1792, null);
    }

    /**
     * Wraps a shared item as an ExoPlayer resolution, using its stored URI and metadata unchanged.
     * An artwork string that fails to parse leaves the artwork null.
     */
    private final Resolved fromCatalogItem(DirectItemStore.DirectItem item) {
        String id = item.getId();
        PlaybackEngine playbackEngine = PlaybackEngine.EXOPLAYER;
        String uri = item.getUri();
        String title = item.getTitle();
        String artist = item.getArtist();
        String album = item.getAlbum();
        Long durationMs = item.getDurationMs();
        String artworkUri = item.getArtworkUri();
        Uri parsedArtworkUri = null;
        if (artworkUri != null) {
            try {
                parsedArtworkUri = Uri.parse(artworkUri);
            } catch (Exception unused) {
            }
        }
        // Mask 16128 sets all six default bits, so playable is false and clip, track, disc and
        // album key are all null.
        return new Resolved(id, playbackEngine, uri, title, artist, album, durationMs, parsedArtworkUri, false, null, null, null, null, null, 16128, null);
    }

    /**
     * resolve uses only whether the result is null, to decide whether a remote track gets a track
     * artwork URI. An exception counts as null.
     */
    private final String fetchRemoteUri(TrackEntity t) {
        try {
            return remote.getAltId(t);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Builds the Media3 item, setting optional fields only when they carry a value. Artist and
     * album are set when non-empty, and duration, track and disc number when positive. Artwork is
     * set when non-null, and a non-empty album key goes into the metadata extras.
     */
    public final MediaItem toMediaItem(Resolved r) {
        MediaItem mediaItem;
        Intrinsics.checkNotNullParameter(r, "r");
        // Every item is marked playable and not browsable. The media type is 2 for resolutions
        // flagged playable and 1 otherwise.
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder().setTitle(r.getTitle()).setIsBrowsable(false).setIsPlayable(true).setMediaType(r.isPlayable() ? 2 : 1);
        Intrinsics.checkNotNullExpressionValue(metadataBuilder, "setMediaType(...)");
        CharSequence artist = r.getArtist();
        if (artist != null && artist.length() != 0) {
            metadataBuilder.setArtist(r.getArtist());
        }
        CharSequence album = r.getAlbum();
        if (album != null && album.length() != 0) {
            metadataBuilder.setAlbumTitle(r.getAlbum());
        }
        Number durationMs = r.getDurationMs();
        if (durationMs != null) {
            Long durationValue = Long.valueOf(durationMs.longValue());
            Long positiveDuration = durationValue.longValue() > 0 ? durationValue : null;
            if (positiveDuration != null) {
                metadataBuilder.setDurationMs(positiveDuration.longValue());
            }
        }
        Uri artworkUri = r.getArtworkUri();
        if (artworkUri != null) {
            metadataBuilder.setArtworkUri(artworkUri);
        }
        Number trackNo = r.getTrackNo();
        if (trackNo != null) {
            Integer trackNoValue = Integer.valueOf(trackNo.intValue());
            Integer positiveTrackNo = trackNoValue.intValue() > 0 ? trackNoValue : null;
            if (positiveTrackNo != null) {
                metadataBuilder.setTrackNumber(positiveTrackNo.intValue());
            }
        }
        Number discNo = r.getDiscNo();
        if (discNo != null) {
            Integer discNoValue = Integer.valueOf(discNo.intValue());
            Integer positiveDiscNo = discNoValue.intValue() > 0 ? discNoValue : null;
            if (positiveDiscNo != null) {
                metadataBuilder.setDiscNumber(positiveDiscNo.intValue());
            }
        }
        String albumKey = r.getAlbumKey();
        if (albumKey != null) {
            String nonEmptyAlbumKey = albumKey.length() > 0 ? albumKey : null;
            if (nonEmptyAlbumKey != null) {
                Bundle bundle = new Bundle();
                // The album key is capped at 1000 characters, so a 1500-character key is stored as
                // its first 1000.
                bundle.putString("npodAlbumKey", StringsKt.take(nonEmptyAlbumKey, 1000));
                metadataBuilder.setExtras(bundle);
            }
        }
        MediaItem.Builder itemBuilder = new MediaItem.Builder().setMediaId(r.getTrackId()).setUri(r.getUri()).setMediaMetadata(metadataBuilder.build());
        Intrinsics.checkNotNullExpressionValue(itemBuilder, "setMediaMetadata(...)");
        // Clipping needs both bounds and an end strictly after the start. For example, start 60000
        // with end 30000, or equal bounds, leaves the whole stream unclipped.
        if (r.getClipStartMs() != null && r.getClipEndMs() != null && r.getClipEndMs().longValue() > r.getClipStartMs().longValue()) {
            itemBuilder.setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(r.getClipStartMs().longValue()).setEndPositionMs(r.getClipEndMs().longValue()).build());
        }
        mediaItem = itemBuilder.build();
        Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");
        return mediaItem;
    }

    /**
     * Returns one Resolution per input id, in input order, duplicates included. Sources are tried
     * as shared items, then audiobook chapters, then library tracks, and each id is claimed by the
     * first source that knows it. An empty input returns an empty list without touching any store.
     */
    public final List<Resolution> resolveAll(List<String> ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        if (ids.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        // Only ids marked as shared are looked up here. A shared id whose item is gone is left for
        // the later sources.
        DirectItemStore directItemStore = DirectItemStore.INSTANCE;
        ArrayList<String> directIds = new ArrayList<>();
        for (String id : ids) {
            if (directItemStore.isShared(id)) {
                directIds.add(id);
            }
        }
        ArrayList<DirectItemStore.DirectItem> directItems = new ArrayList<>();
        for (String id : directIds) {
            DirectItemStore.DirectItem directItem = directItemStore.get(id);
            if (directItem != null) {
                directItems.add(directItem);
            }
        }
        // Keyed by item id for the lookups below, with capacity sized from the item count and a
        // floor of 16.
        Map<String, DirectItemStore.DirectItem> directItemsById = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(directItems, 10)), 16));
        for (DirectItemStore.DirectItem directItem : directItems) {
            directItemsById.put(directItem.getId(), directItem);
        }
        HashMap<String, Resolution> remoteResolutions = new HashMap<>();
        for (String id : ids) {
            // The containsKey check skips duplicate ids that are already resolved, but an id whose
            // lookup gave null is tried again on each repeat.
            if (!directItemsById.containsKey(id) && !remoteResolutions.containsKey(id)) {
                Resolution remoteResolution = resolveRemoteItem(id);
                if (remoteResolution != null) {
                    remoteResolutions.put(id, remoteResolution);
                }
            }
        }
        ArrayList<String> libraryIds = new ArrayList<>();
        // distinct keeps repeated ids out of the query. Duplicates come back when results are
        // mapped over the original list.
        for (String id : CollectionsKt.distinct(ids)) {
            if (!directItemsById.containsKey(id) && !remoteResolutions.containsKey(id)) {
                libraryIds.add(id);
            }
        }
        // When every id is already claimed by a shared item or a chapter, the database is not
        // queried at all.
        if (libraryIds.isEmpty()) {
            ArrayList<Resolution> resolutions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
            for (String id : ids) {
                Resolution resolution = remoteResolutions.get(id);
                if (resolution == null) {
                    DirectItemStore.DirectItem directItem = directItemsById.get(id);
                    resolution = directItem != null ? fromCatalogItem(directItem) : null;
                    if (resolution == null) {
                        resolution = new Skipped(id, "not_found");
                    }
                }
                resolutions.add(resolution);
            }
            return resolutions;
        }
        // Filled from one batched query; ids absent from the result later become not_found skips.
        Map<String, TrackEntity> tracksById;
        try {
            List<TrackEntity> tracks = this.store.database().trackDao().getTracksByIds(libraryIds);
            tracksById = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(tracks, 10)), 16));
            for (TrackEntity track : tracks) {
                tracksById.put(track.getId(), track);
            }
        } catch (Exception unused) {
            // Retry the lookup once after a short pause before reporting a database error.
            try {
                Thread.sleep(250L);
                List<TrackEntity> tracks = this.store.database().trackDao().getTracksByIds(libraryIds);
                tracksById = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(tracks, 10)), 16));
                for (TrackEntity track : tracks) {
                    tracksById.put(track.getId(), track);
                }
            } catch (Exception unused2) {
                // An interrupted pause also lands here as db_error. The interrupt flag is restored
                // so code further up the stack can still see it.
                if (unused2 instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                ArrayList<Resolution> resolutions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
                for (String id : ids) {
                    Resolution resolution = remoteResolutions.get(id);
                    if (resolution == null) {
                        DirectItemStore.DirectItem directItem = directItemsById.get(id);
                        resolution = directItem != null ? fromCatalogItem(directItem) : null;
                        if (resolution == null) {
                            resolution = new Skipped(id, "db_error");
                        }
                    }
                    resolutions.add(resolution);
                }
                return resolutions;
            }
        }
        // Precedence is chapter result, then shared item, then library track. Because earlier
        // steps excluded claimed ids, at most one source matches each id.
        ArrayList<Resolution> resolutions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
        for (String id : ids) {
            Resolution resolution = remoteResolutions.get(id);
            if (resolution == null) {
                DirectItemStore.DirectItem directItem = directItemsById.get(id);
                resolution = directItem != null ? fromCatalogItem(directItem) : null;
                if (resolution == null) {
                    TrackEntity track = tracksById.get(id);
                    resolution = track == null ? null : resolve(track);
                    if (resolution == null) {
                        resolution = new Skipped(id, "not_found");
                    }
                }
            }
            resolutions.add(resolution);
        }
        return resolutions;
    }

    /**
     * Resolves one library track. Apple Music tracks are handled before the playable flag is
     * checked, so a hidden or playlist-only Apple track flagged not playable can still resolve.
     * Other unplayable tracks get a reason from externalUnplayableReason.
     */
    public final Resolution resolve(TrackEntity t) {
        Intrinsics.checkNotNullParameter(t, "t");
        TrackHelper trackHelper = Companion;
        if (trackHelper.isAppleMusic(t)) {
            String appleMusicUrl = trackHelper.appleMusicUrl(t);
            return appleMusicUrl == null ? new Skipped(t.getId(), "apple_unplayable") : buildResolved(t, PlaybackEngine.APPLE_MUSIC, appleMusicUrl, trackHelper.artworkUri(trackHelper.parseProviderExtra(t)));
        }
        if (!t.getPlayable()) {
            return new Skipped(t.getId(), trackHelper.externalUnplayableReason(t));
        }
        // Any non-remote origin, external or otherwise, plays from a local URI with cover artwork.
        // Having no such URI gives no_uri.
        if (!Intrinsics.areEqual(t.getOrigin(), "remote")) {
            String localPlaybackUri = trackHelper.localPlaybackUri(t);
            return localPlaybackUri == null ? new Skipped(t.getId(), "no_uri") : buildResolved(t, PlaybackEngine.EXOPLAYER, localPlaybackUri, resolveCoverUri(t));
        }
        // A remote track needs a non-empty remote id before the stream URL is requested.
        CharSequence remoteId = t.getRemoteId();
        if (remoteId == null || remoteId.length() == 0) {
            return new Skipped(t.getId(), "no_uri");
        }
        String streamUrl = null;
        try {
            streamUrl = this.remote.getStreamUrl(t);
        } catch (Exception unused) {
        }
        // A null stream URL and a thrown exception both count as server_not_ready.
        if (streamUrl == null) {
            return new Skipped(t.getId(), "server_not_ready");
        }
        // The artwork is a provider URI keyed by the track id, produced only when the alternate id
        // lookup returns non-null.
        Uri trackArtworkUri = fetchRemoteUri(t) != null ? NpodArtProvider.ARTWORK_URIS.trackUri(this.artworkAuthority, t.getId()) : null;
        return buildResolved(t, PlaybackEngine.EXOPLAYER, streamUrl, trackArtworkUri);
    }
}
