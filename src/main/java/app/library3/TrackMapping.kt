package app.library3

import app.grouping.MediaKeyResolver
import app.grouping.OrganizedTrack
import app.grouping.TrackColumns
import app.grouping.TrackOverrides
import app.grouping.TrackSource
import com.jalvirix.librarydb.db.RecomputeRow
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.db.TrackUserEntity
import java.security.MessageDigest

/** All-null overrides; equal to having no overrides at all. */
private val emptyOverrides = TrackOverrides(null, null, null, null, null, null, null, null, null)

/**
 * A null receiver (no user row) and a row whose override fields are all null both give null, so
 * callers only need to handle one "no overrides" case.
 */
fun TrackUserEntity?.toOverrides(): TrackOverrides? = this?.let {
    val o = TrackOverrides(
        it.titleOverride,
        it.artistOverride,
        it.albumArtistOverride,
        it.albumOverride,
        it.genreOverride,
        it.yearOverride,
        it.trackNoOverride,
        it.discNoOverride,
        it.composerOverride,
    )
    // An all-null override row is identical to none; collapse it to null.
    if (o == emptyOverrides) null else o
}

/**
 * Stable content hash over a [TrackOverrides] (SHA-256, first 16 bytes as 32 hex chars). A null
 * field is explicitly marked absent so it can't collide with a field holding e.g. "0".
 */
fun TrackOverrides?.hashOverrides(): String? {
    val o = this
    // Null and all-null overrides both hash to null, matching toOverrides, so a track without
    // effective overrides stores no hash instead of a digest of nine absent markers.
    if (o == null || o == emptyOverrides) return null
    val md = MessageDigest.getInstance("SHA-256")
    // The order of this list is part of the hash. Reordering it changes every stored value, and
    // the fixed positions keep a title "A" distinct from an artist "A".
    for (v in listOf(o.title, o.artist, o.albumArtist, o.album, o.genre, o.year, o.trackNo, o.discNo, o.composer)) {
        if (v == null) {
            // The marker byte 0 (absent) versus 1 (present) keeps a null field apart from any
            // present value, including an empty string.
            md.update(0.toByte())
        } else {
            // Non-string fields are hashed through their toString form, so a numeric year 1999
            // feeds the same bytes as the text "1999" would in that position.
            val bytes = v.toString().toByteArray(Charsets.UTF_8)
            md.update(1.toByte())
            // The byte-length prefix keeps field boundaries unambiguous. Title "ab" with artist
            // "c" feeds 01 "2:ab" 01 "1:c", which cannot match title "a" with artist "bc", which
            // feeds 01 "1:a" 01 "2:bc".
            md.update("${bytes.size}:".toByteArray(Charsets.US_ASCII))
            md.update(bytes)
        }
    }
    // Keeps the first 16 of SHA-256's 32 bytes. Each byte becomes two lowercase hex digits, so
    // 0x0a gives "0a" and the result is always 32 characters.
    return md.digest().copyOf(16).joinToString("") { "%02x".format(it) }
}

/**
 * Build the [TrackEntity] row for a model [TrackSource] + its [OrganizedTrack] (the keys, display
 * and search columns). The origin is resolved through [MediaKeyResolver].
 */
fun TrackSource.toTrackEntity(
    org: OrganizedTrack,
    contentHash: String,
    storageKey: String?,
    albumKey: String
) = TrackEntity(
    id = trackId,
    origin = MediaKeyResolver.instance.getSourceKind(this),
    title = title ?: "",
    artist = artist,
    albumArtist = albumArtist,
    album = album,
    genre = genre,
    year = year,
    trackNo = trackNo,
    discNo = discNo,
    durationMs = durationMs,
    addedAt = addedAt ?: 0L,
    audioPath = audioPath,
    sourceUri = sourceUri,
    documentId = documentId,
    sourceName = sourceName,
    sourceSize = sourceSize,
    sourceMtime = sourceMtime,
    sourceMime = sourceMime,
    fingerprint = fingerprint,
    externalLibraryId = externalLibraryId,
    externalStatus = externalStatus,
    serverId = serverId,
    remoteId = remoteId,
    remoteAlbumId = remoteAlbumId,
    remoteArtistId = remoteArtistId,
    remotePath = remotePath,
    providerExtra = providerExtra,
    contentHash = contentHash,
    codec = codec,
    container = container,
    sampleRate = sampleRate,
    bitDepth = bitDepth,
    bitrate = bitrate,
    channels = channels,
    lossless = lossless,
    audioMime = audioMime,
    coverHash = coverHash,
    coverUrl = coverUrl,
    sortTitle = sortTitle,
    sortArtist = sortArtist,
    sortAlbumArtist = sortAlbumArtist,
    sortAlbum = sortAlbum,
    compilation = isCompilation,
    composer = composer,
    rgTrackGain = rgTrackGain,
    rgTrackPeak = rgTrackPeak,
    rgAlbumGain = rgAlbumGain,
    rgAlbumPeak = rgAlbumPeak,
    userKey = org.columns.userKey,
    matchKey = org.columns.matchKey,
    albumCanon = org.columns.albumCanon,
    albumKey = albumKey,
    albumTitleKey = org.columns.albumTitleKey,
    artistKey = org.columns.artistKey,
    genreKey = org.columns.genreKey,
    composerKey = org.columns.composerKey,
    titleSort = org.columns.titleSort,
    artistSort = org.columns.artistSort,
    albumSort = org.columns.albumSort,
    titleLetter = org.columns.titleLetter,
    searchText = org.columns.searchText,
    playable = org.columns.playable,
    titleSearch = org.columns.titleSearch,
    artistAlbumSearch = org.columns.artistAlbumSearch,
    displayTitle = org.columns.display.title,
    displayAlbum = org.columns.display.album,
    displayArtist = org.columns.display.artist,
    displayAlbumArtist = org.columns.display.albumArtist,
    displayGenre = org.columns.display.genre,
    displayYear = org.columns.display.year,
    displayTrackNo = org.columns.display.trackNo,
    displayDiscNo = org.columns.display.discNo,
    displayComposer = org.columns.display.composer,
    extraJson = extraJson,
    volumeId = org.columns.volumeId,
    mediaStoreId = mediaStoreId,
    mediaKind = mediaKind,
)

/**
 * Rebuild an [OrganizedTrack] from a stored [RecomputeRow]. Columns the row doesn't carry stay
 * null or empty.
 */
fun RecomputeRow.toSourceTrack(): OrganizedTrack = OrganizedTrack(
    id(),
    displayTitle(),
    displayAlbum() ?: "",
    displayAlbumArtist() ?: displayArtist() ?: "",
    displayGenre() ?: "",
    displayDiscNo(),
    displayTrackNo(),
    displayYear(),
    durationMs(),
    hasCover(),
    hasLocalCover(),
    addedAt(),
    "",
    // userKey, matchKey, albumCanon, albumTitleKey, artistKey, genreKey, composerKey, titleSort,
    // artistSort, albumSort, titleLetter, searchText, playable; the mask leaves the search labels
    // empty, the display values unset and the volume null.
    TrackColumns(
        userKey(), null, albumCanon(), albumTitleKey(), artistKey(), genreKey(), null, titleSort(),
        artistSort(), albumSort(), "", "", playable(), "", "", null, null, 0x1E000, null,
    ),
)

/** Rebuild the domain [TrackSource] from a stored [TrackEntity] row. */
fun TrackEntity.toTrackModel() = TrackSource(
    id,
    origin,
    title,
    artist,
    albumArtist,
    album,
    genre,
    year,
    trackNo,
    discNo,
    durationMs,
    addedAt,
    audioPath,
    sourceUri,
    documentId,
    sourceName,
    sourceSize,
    sourceMtime,
    sourceMime,
    fingerprint,
    externalLibraryId,
    externalStatus,
    serverId,
    remoteId,
    remoteAlbumId,
    remoteArtistId,
    remotePath,
    providerExtra,
    codec,
    container,
    sampleRate,
    bitDepth,
    bitrate,
    channels,
    lossless,
    audioMime,
    coverHash,
    coverUrl,
    sortTitle,
    sortArtist,
    sortAlbumArtist,
    sortAlbum,
    compilation,
    composer,
    rgTrackGain,
    rgTrackPeak,
    rgAlbumGain,
    rgAlbumPeak,
    extraJson,
    mediaStoreId,
    mediaKind,
)

/** Stamp override fields onto a [TrackUserEntity], replacing whatever set was stored before. */
fun TrackUserEntity.applyOverrides(o: TrackOverrides) = copy(
    titleOverride = o.title,
    artistOverride = o.artist,
    albumArtistOverride = o.albumArtist,
    albumOverride = o.album,
    genreOverride = o.genre,
    yearOverride = o.year,
    trackNoOverride = o.trackNo,
    discNoOverride = o.discNo,
    composerOverride = o.composer,
)
