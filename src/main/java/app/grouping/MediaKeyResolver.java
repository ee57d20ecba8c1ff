/*
 * Turns a TrackSource plus optional overrides into an OrganizedTrack and the grouping keys stored
 * with it. buildRecord drives the flow: it merges overrides over source tags and derives sort keys
 * through MusicSortKeys. It then calls buildIdentityKey, buildSourceKey and buildAlbumKey, each of
 * which branches on getSourceKind. Document ids come from resolveDocumentId, which prefers the
 * stored id and falls back to parsing a content URI; normalizeDocumentId then puts both routes
 * into the same form. The resolver keeps no mutable state: the shared instance and the volume-id
 * pattern are its only static fields.
 */
package app.grouping;

import app.library.DocumentUriResolver;
import app.music.text.MusicSortKeys;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.Locale;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Builds the grouping keys and the organized record for a {@link TrackSource}.
 *
 * <p>Identity keys:
 * <ul>
 *   <li>remote tracks: {@code "r:" + serverId + ":" + remoteId}, or
 *       {@code "t:" + trackId} when there is no remote id.
 *   <li>external tracks: {@code "f:" + documentId}, else the fingerprint
 *       key, else the track-id key.
 *   <li>otherwise {@code "i:" + fingerprint} when available, else
 *       {@code "t:" + trackId}.
 * </ul>
 */
public final class MediaKeyResolver {

    /** Shared instance. */
    public static final MediaKeyResolver instance = new MediaKeyResolver();

    /**
     * Accepts the literal primary, a 4-hex-4-hex volume label, or 8 to 36 lowercase hex digits and
     * hyphens. Uppercase hex fails, so it fits ids that normalizeDocumentId has already
     * lowercased.
     */
    private static final Regex volumeIdPattern = new Regex("^(primary|[0-9a-f]{4}-[0-9a-f]{4}|[0-9a-f-]{8,36})$");

    private MediaKeyResolver() {}

    /** Returns the part of a document id before the first ':' when it looks like a volume id. */
    public String extractScheme(String path) {
        // No colon, or a colon at index 0, gives null. Example: "primary:music/a.mp3" yields
        // "primary", while "downloads:a.mp3" yields null because that prefix fails
        // volumeIdPattern.
        int colon = StringsKt.indexOf(path, ':', 0, false);
        if (colon <= 0) return null;
        String scheme = path.substring(0, colon);
        return volumeIdPattern.matches(scheme) ? scheme : null;
    }

    public String buildIdentityKey(TrackSource source) {
        // The fingerprint key is built up front but only the external and default branches use it.
        // A blank fingerprint leaves it null.
        String fp = source.getFingerprint();
        String fingerprintKey = null;
        if (fp != null) {
            String t = StringsKt.trim(fp).toString();
            if (!(t == null || t.isEmpty())) fingerprintKey = "i:" + t;
        }

        String kind = getSourceKind(source);
        // Remote tracks never use the fingerprint. A serverId of " s1 " and a remoteId of "42"
        // give "r:s1:42". A blank remote id falls to the track-id key even when a fingerprint
        // exists.
        if ("remote".equals(kind)) {
            String remote = source.getRemoteId();
            String r = remote == null ? "" : StringsKt.trim(remote).toString();
            if (r == null || r.isEmpty()) {
                return "t:" + source.getTrackId();
            }
            String sId = source.getServerId();
            String s = sId == null ? "" : StringsKt.trim(sId).toString();
            if (s == null) s = "";
            return "r:" + s + ":" + r;
        }
        // External tracks are keyed by the normalised document id, so a file found through a
        // stored id and the same file found through its content URI share one key.
        if ("external".equals(kind)) {
            String docId = resolveDocumentId(source);
            if (docId != null) {
                String t = "f:" + docId;
                return t;
            }
            if (fingerprintKey != null) return fingerprintKey;
            return "t:" + source.getTrackId();
        }
        if (fingerprintKey != null) return fingerprintKey;
        return "t:" + source.getTrackId();
    }

    /**
     * Match-key composed of the normalised title + artist (album artist
     * fallback) + album; null when there is no title.
     */
    public String buildSourceKey(TrackSource source) {
        // Values come from the raw source, not from overrides. The U+001F separator keeps field
        // boundaries apart, so title "a b" with artist "c" differs from title "a" with artist "b
        // c".
        MusicSortKeys msk = MusicSortKeys.INSTANCE;
        String title = msk.normalizeKey(source.getTitle());
        if (title.length() == 0) return null;
        String artist = msk.normalizeKey(source.getArtist());
        if (artist.length() == 0) artist = msk.normalizeKey(source.getAlbumArtist());
        String album = msk.normalizeKey(source.getAlbum());
        return title + "\u001F" + artist + "\u001F" + album;
    }

    public OrganizedTrack buildRecord(TrackSource source, TrackOverrides overrides, String originPrefix) {
        // With no overrides given, mask 511 sets all nine default bits, so every override field is
        // null and each value falls back to the source.
        TrackOverrides o = overrides != null ? overrides : new TrackOverrides(null, null, null, null, null, null, null, null, null, 511, null);

        // Each text field takes the override when it is non-null, else the source value, else the
        // empty string, and is then trimmed. An empty-string override therefore blanks the field
        // instead of falling back.
        String title = StringsKt.trim(o.getTitle() != null ? o.getTitle() : source.getTitle() != null ? source.getTitle() : "").toString();
        String artist = StringsKt.trim(o.getArtist() != null ? o.getArtist() : source.getArtist() != null ? source.getArtist() : "").toString();
        String albumArtist = StringsKt.trim(o.getAlbumArtist() != null ? o.getAlbumArtist() : source.getAlbumArtist() != null ? source.getAlbumArtist() : "").toString();
        String album = StringsKt.trim(o.getAlbum() != null ? o.getAlbum() : source.getAlbum() != null ? source.getAlbum() : "").toString();
        String genre = StringsKt.trim(o.getGenre() != null ? o.getGenre() : source.getGenre() != null ? source.getGenre() : "").toString();
        String composer = StringsKt.trim(o.getComposer() != null ? o.getComposer() : source.getComposer() != null ? source.getComposer() : "").toString();

        // The library artist is the album artist, or the track artist when no album artist is set.
        String libraryArtist = albumArtist.length() == 0 ? artist : albumArtist;

        MusicSortKeys msk = MusicSortKeys.INSTANCE;

        // A source sort tag is used only while the matching field is not overridden. Titles keep
        // leading articles, while the artist and album fallbacks strip them.
        String sortTitle = canonicalOrFallback(
            title,
            o.getTitle() == null ? source.getSortTitle() : null,
            false
        );
        // The explicit artist sort tag follows whichever name became libraryArtist: the
        // album-artist tag when an album artist is present, else the artist tag.
        String sortArtistExplicit;
        if (albumArtist.length() > 0) {
            sortArtistExplicit = o.getAlbumArtist() == null ? source.getSortAlbumArtist() : null;
        } else {
            sortArtistExplicit = o.getArtist() == null ? source.getSortArtist() : null;
        }
        String sortArtist = canonicalOrFallback(libraryArtist, sortArtistExplicit, true);
        String sortAlbum = canonicalOrFallback(
            album,
            o.getAlbum() == null ? source.getSortAlbum() : null,
            true
        );

        String libraryArtistKey = msk.normalizeKey(libraryArtist);
        // Null when the key is empty or when MusicSortKeys reports an unknown artist.
        String libraryArtistNormalized =
            libraryArtistKey.length() > 0 && !msk.isUnknownArtist(libraryArtist) ? libraryArtistKey : null;

        boolean visible = isVisible(source);
        // Only external tracks get a volume id, taken from the prefix of the normalised document
        // id.
        String documentId = "external".equals(getSourceKind(source)) ? resolveDocumentId(source) : null;
        String volumeId = documentId != null ? extractScheme(documentId) : null;

        // The identity and source keys read the raw source, while the album key uses the
        // overridden album and artist values.
        String identityKey = buildIdentityKey(source);
        String sourceKey = buildSourceKey(source);
        String albumKey = buildAlbumKey(source, album, albumArtist, libraryArtist);
        String albumNormalized = normalizeAlbum(album);
        String genreNormalized = blankToNull(genre);
        String composerNormalized0 = msk.normalizeKey(composer);
        String composerNormalized = composerNormalized0.length() == 0 ? null : composerNormalized0;
        String titleIndex = msk.getIndexLetter(sortTitle);
        String searchText = msk.joinNormalized(title, artist, albumArtist, album, genre, source.getSourceName());
        String titleLabel = msk.joinNormalized(title);
        // The artist half prefers the track artist over the album artist, which is the reverse of
        // the libraryArtist choice.
        String artistAlbumLabel = msk.joinNormalized(artist.length() == 0 ? albumArtist : artist)
            + "\u001F"
            + msk.joinNormalized(album);

        DisplayOptions display = new DisplayOptions(
            title,
            artist.length() == 0 ? null : artist,
            albumArtist.length() == 0 ? null : albumArtist,
            album.length() == 0 ? null : album,
            genre.length() == 0 ? null : genre,
            o.getYear() != null ? o.getYear() : source.getYear(),
            o.getTrackNo() != null ? o.getTrackNo() : source.getTrackNo(),
            o.getDiscNo() != null ? o.getDiscNo() : source.getDiscNo(),
            composer.length() == 0 ? null : composer
        );

        TrackColumns columns = new TrackColumns(
            identityKey,
            sourceKey,
            albumKey,
            albumNormalized,
            libraryArtistNormalized,
            genreNormalized,
            composerNormalized,
            sortTitle,
            sortArtist,
            sortAlbum,
            titleIndex,
            searchText,
            visible,
            titleLabel,
            artistAlbumLabel,
            display,
            volumeId
        );

        String trackId = source.getTrackId();
        Integer disc = o.getDiscNo() != null ? o.getDiscNo() : source.getDiscNo();
        Integer trackNo = o.getTrackNo() != null ? o.getTrackNo() : source.getTrackNo();
        Integer year = o.getYear() != null ? o.getYear() : source.getYear();
        Long durationMs = source.getDurationMs();
        // hasCover holds when any of cover hash, cover URL or remote id is non-blank.
        // needsCoverFallback holds when there is no remote id but a hash or URL exists. Example: a
        // blank remote id with a cover URL set makes both true.
        boolean hasCover =
            !(source.getCoverHash() == null || StringsKt.isBlank(source.getCoverHash()))
                || !(source.getCoverUrl() == null || StringsKt.isBlank(source.getCoverUrl()))
                || !(source.getRemoteId() == null || StringsKt.isBlank(source.getRemoteId()));
        boolean needsCoverFallback =
            (source.getRemoteId() == null || StringsKt.isBlank(source.getRemoteId()))
                && (!(source.getCoverHash() == null || StringsKt.isBlank(source.getCoverHash()))
                    || !(source.getCoverUrl() == null || StringsKt.isBlank(source.getCoverUrl())));
        Long addedAt = source.getAddedAt();
        // "server:<prefix>" for remote tracks, "file" for everything else.
        String originKind = storageKey(source, originPrefix);

        return new OrganizedTrack(
            trackId,
            title,
            album,
            libraryArtist,
            genre,
            disc,
            trackNo,
            year,
            durationMs,
            hasCover,
            needsCoverFallback,
            addedAt,
            originKind,
            columns
        );
    }

    /**
     * A non-blank explicit sort value is used trimmed and is never article-stripped. Otherwise the
     * display text becomes the sort key, with articles stripped only when asked. Example: a
     * canonical value of "  " falls through to the fallback.
     */
    private String canonicalOrFallback(String fallback, String canonical, boolean stripArticle) {
        String canonicalTrim = canonical != null ? StringsKt.trim(canonical).toString() : null;
        if ((canonicalTrim == null ? "" : canonicalTrim).length() > 0) {
            return MusicSortKeys.INSTANCE.makeSortKey(canonicalTrim, false);
        }
        return MusicSortKeys.INSTANCE.makeSortKey(fallback, stripArticle);
    }

    /**
     * Album grouping key: the normalised album, scoped by the remote album
     * id for remote tracks, else by the folder, else by a compilation
     * marker or the normalised library artist.
     */
    public String buildAlbumKey(TrackSource source, String album, String albumArtist, String libraryArtist) {
        String albumNorm = normalizeAlbum(album);
        // Remote tracks with a remote album id are scoped by server and album id, so album id "77"
        // on server "s1" gives albumNorm + "::rid:s1:77". A blank id falls through to the folder
        // scope.
        String remoteAlbum = source.getRemoteAlbumId() != null ? StringsKt.trim(source.getRemoteAlbumId()).toString() : null;
        String remoteAlbumId = remoteAlbum != null ? remoteAlbum : "";
        if ("remote".equals(getSourceKind(source)) && remoteAlbumId.length() > 0) {
            String sid = source.getServerId();
            String s = sid != null ? sid : "";
            return albumNorm + "::rid:" + s + ":" + remoteAlbumId;
        }
        MusicSortKeys msk = MusicSortKeys.INSTANCE;
        String folderKey = msk.buildFolderKey(source.getRemotePath(), source.getSourceUri(), source.getDocumentId());
        // With a folder key, tracks in the same folder with the same album name share one key
        // whatever their artists.
        if (folderKey != null && folderKey.length() != 0) return albumNorm + "::dir:" + folderKey;
        // No folder anchor: fall back to a metadata-only key.
        if (source.isCompilation() && albumArtist.length() == 0) return albumNorm + "::compilation";
        // This line is reached only without a folder key. The compilation marker above keeps
        // differing track artists on one album, while this artist scope splits one album name used
        // by two artists into two albums.
        return albumNorm + "::" + msk.normalizeKey(libraryArtist);
    }

    public String normalizeAlbum(String s) {
        return MusicSortKeys.INSTANCE.normalizeKey(s);
    }

    public String getSourceKind(TrackSource source) {
        // Example: an origin of " Remote " gives "remote". A null or blank origin gives
        // "internal", so the default branches elsewhere cover untagged tracks.
        String origin = source.getOrigin();
        String raw = origin != null ? StringsKt.trim(origin).toString() : null;
        String normalised = raw != null ? raw.toLowerCase(Locale.ROOT) : null;
        String safe = normalised != null ? normalised : "";
        if (safe.length() == 0) safe = "internal";
        return safe;
    }

    public String storageKey(TrackSource source, String originPrefix) {
        // Remote tracks get "server:" plus the trimmed, lowercased prefix. A null prefix yields
        // bare "server:", the only value isServerKey accepts.
        if ("remote".equals(getSourceKind(source))) {
            String raw = originPrefix != null ? StringsKt.trim(originPrefix).toString() : null;
            String id = raw != null ? raw.toLowerCase(Locale.ROOT) : null;
            return "server:" + (id != null ? id : "");
        }
        return "file";
    }

    public boolean isServerKey(String key) {
        return "server:".equals(key);
    }

    public String blankToNull(String s) {
        // Returns the normalised key rather than the original text, and null when that key is
        // empty.
        String n = MusicSortKeys.INSTANCE.normalizeKey(s);
        return n.length() == 0 ? null : n;
    }

    /** Whether the track is music and, for external tracks, currently available. */
    public boolean isVisible(TrackSource source) {
        // A missing or blank media kind counts as music; any other value hides the track.
        String mk = source.getMediaKind();
        String mediaKind = (mk != null ? StringsKt.trim(mk).toString() : null) != null
            ? StringsKt.trim(mk != null ? mk : "").toString()
            : "";
        if (mediaKind.length() > 0 && !"music".equals(mediaKind)) return false;
        if ("external".equals(getSourceKind(source))) {
            // The status is trimmed but compared case-sensitively, so only a blank status or
            // exactly "available" keeps an external track visible.
            String es = source.getExternalStatus() != null ? StringsKt.trim(source.getExternalStatus()).toString() : null;
            String externalStatus = es != null ? es : "";
            return externalStatus.length() == 0 || "available".equals(externalStatus);
        }
        return true;
    }

    public String resolveDocumentId(TrackSource source) {
        // A non-blank stored id wins over the URI. Both routes end in normalizeDocumentId, and
        // null means neither yields an id.
        String did = source.getDocumentId();
        String dbDocid = did != null ? StringsKt.trim(did).toString() : null;
        String trimmed = dbDocid != null && dbDocid.length() > 0 ? dbDocid : null;
        if (trimmed != null) return normalizeDocumentId(trimmed);

        String uri = source.getSourceUri();
        String fromUri = uri != null ? parseDocumentId(uri) : null;
        if (fromUri == null) return null;
        return normalizeDocumentId(fromUri);
    }

    public TrackSource withNormalizedFields(TrackSource source) {
        MusicSortKeys msk = MusicSortKeys.INSTANCE;
        // Returns a copy built by TrackSource.copyDefault, with fixMojibake applied to title,
        // artist, album artist, album, genre and composer.
        return TrackSource.copyDefault(source, null, null,
            msk.fixMojibake(source.getTitle()),
            msk.fixMojibake(source.getArtist()),
            msk.fixMojibake(source.getAlbumArtist()),
            msk.fixMojibake(source.getAlbum()),
            msk.fixMojibake(source.getGenre()),
            null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, false,
            msk.fixMojibake(source.getComposer()),
            null, null, null, null, null, null, null,
            -125, 522239, null
        );
    }

    public String normalizeDocumentId(String documentId) {
        String trimmed = StringsKt.trim(documentId).toString();
        DocumentUriResolver r = DocumentUriResolver.INSTANCE;
        String normalized = r.normalizeDocumentId(trimmed);
        // A raw: id carries a file path. When DocumentUriResolver maps that path to an id, the
        // "f:" prefix is removed, because buildIdentityKey adds its own.
        if (normalized.startsWith("raw:")) {
            String path = normalized.startsWith("raw:") ? normalized.substring("raw:".length()) : normalized;
            String fromPath = r.pathToId(path);
            if (fromPath != null) {
                return StringsKt.removePrefix(fromPath, "f:");
            }
        }
        // Composing to NFC and then lowercasing make visually equal ids compare equal. Example:
        // "External:Music/A.mp3" becomes "primary:music/a.mp3" once its scheme is rewritten below.
        String decomposed = Normalizer.normalize(normalized, Normalizer.Form.NFC);
        String lower = decomposed.toLowerCase(Locale.ROOT);
        int idx = StringsKt.indexOf(lower, ':', 0, false);
        if (idx > 0) {
            String scheme = lower.substring(0, idx);
            if ("external_primary".equals(scheme) || "external".equals(scheme)) {
                String rest = lower.substring(idx);
                return "primary" + rest;
            }
        }
        return lower;
    }

    private String parseDocumentId(String uriText) {
        if (!StringsKt.startsWith(uriText, "content://", false)) return null;
        String raw;
        try {
            raw = URLDecoder.decode(StringsKt.replace(uriText, "+", "%2B", false), "UTF-8");
        } catch (IllegalArgumentException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            // The checked UnsupportedEncodingException is rethrown unchecked through
            // rethrowUnchecked.
            throw rethrowUnchecked(e);
        }
        int marker = StringsKt.indexOf(raw, "/document/", 0, false);
        if (marker < 0) return null;
        String tail = raw.substring(marker + "/document/".length());
        String t = StringsKt.trim(tail).toString();
        return t.length() > 0 ? t : null;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
