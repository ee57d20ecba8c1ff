/*
 * Immutable value object that carries everything known about one audio track: identity, tag
 * metadata, source-file details, external-library and remote-provider references, technical stream
 * properties, cover and sort keys, ReplayGain values and a few free-form extras. Every field is
 * final and set once by the full constructor, which rejects only a null id and stores every other
 * argument as given. The masked constructor and copyDefault both take two bitmask ints and resolve
 * each argument before delegating. The constructor swaps flagged arguments for defaults, while
 * copyDefault keeps the receiver's own values for flagged fields and passes the result to copy,
 * which builds a fresh instance. equals, hashCode and toString all walk the same fields in
 * declaration order, so two instances are interchangeable only when every field matches.
 */
package app.grouping;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declared final, so no subclass can add state that the field-by-field equals and hashCode below
 * would ignore.
 */
public final class TrackSource {
    /**
     * The only field guaranteed non-null, because both the constructor and copy check it; hashCode
     * relies on this and calls trackId.hashCode() without a null guard. The constructor parameter
     * and the toString label call it id.
     */
    private final String trackId;
    private final String origin;
    /**
     * Like most fields here, a nullable reference, so an absent tag (null) stays distinguishable
     * from an empty one ("") in equals and hashCode.
     */
    private final String title;
    private final String artist;
    private final String albumArtist;
    private final String album;
    private final String genre;
    /**
     * Boxed rather than int so a missing year is null instead of 0; the same holds for trackNo and
     * discNo below, and for the other boxed numeric fields.
     */
    private final Integer year;
    private final Integer trackNo;
    private final Integer discNo;
    /**
     * Boxed Long, so "unknown" is null; no range or sign check is applied anywhere in this class.
     */
    private final Long durationMs;
    private final Long addedAt;
    private final String audioPath;
    private final String sourceUri;
    private final String documentId;
    private final String sourceName;
    /**
     * Stored verbatim with no validation; a negative or zero value is accepted exactly as passed.
     */
    private final Long sourceSize;
    private final Long sourceMtime;
    private final String sourceMime;
    /**
     * Compared as an exact string in equals, so two otherwise identical tracks with different
     * fingerprint values are unequal.
     */
    private final String fingerprint;

    /**
     * Nullable and independent of the other identity fields; nothing here enforces that it is set
     * together with externalStatus.
     */
    private final String externalLibraryId;
    private final String externalStatus;

    // --- Remote-provider metadata ---
    private final String serverId;
    /**
     * The remote-provider fields in this group are each nullable and unchecked; a remoteId without
     * a serverId is accepted as-is.
     */
    private final String remoteId;
    private final String remoteAlbumId;
    private final String remoteArtistId;
    private final String remotePath;
    private final String providerExtra;

    // --- Technical audio metadata ---
    private final String codec;
    private final String container;
    /**
     * Sample rate, bit depth, bitrate and channel count are boxed Integers, so an unknown value
     * stays null rather than falling back to 0.
     */
    private final Integer sampleRate;
    private final Integer bitDepth;
    private final Integer bitrate;
    private final Integer channels;
    /**
     * Boxed Boolean, giving three states: true, false, or null for unknown. Callers of
     * getLossless() must handle null before unboxing.
     */
    private final Boolean lossless;
    private final String audioMime;

    // --- Cover, sort and descriptive metadata ---
    private final String coverHash;
    private final String coverUrl;
    private final String sortTitle;
    private final String sortArtist;
    private final String sortAlbumArtist;
    private final String sortAlbum;
    /**
     * The one primitive field in the class, so it can never be null; the masked constructor's
     * default for it is false, not null.
     */
    private final boolean compilation;
    private final String composer;

    // --- ReplayGain fields ---
    private final Double rgTrackGain;
    /**
     * The four ReplayGain values are boxed Doubles compared with Double.equals in equals, so NaN
     * equals NaN while 0.0 and -0.0 differ.
     */
    private final Double rgTrackPeak;
    private final Double rgAlbumGain;
    private final Double rgAlbumPeak;

    /**
     * Held as raw text and never parsed here; equality is by exact string, so JSON that differs
     * only in whitespace or key order yields unequal instances.
     */
    private final String extraJson;

    /**
     * Boxed Long so the absence of the identifier is null rather than a sentinel number.
     */
    private final Long mediaStoreId;

    /**
     * Last field in declaration order, and therefore the last term folded into hashCode and the
     * last label in toString.
     */
    private final String mediaKind;

    /**
     * Full constructor that every other creation path funnels into, both the masked constructor
     * and copy. Argument order must match the field order used by the masked constructor's bit
     * positions and by copyDefault, or bits will map to the wrong fields.
     */
    public TrackSource(String id, String origin, String title, String artist, String albumArtist, String album, String genre, Integer year, Integer trackNo, Integer discNo, Long durationMs, Long addedAt, String audioPath, String sourceUri, String documentId, String sourceName, Long sourceSize, Long sourceMtime, String sourceMime, String fingerprint, String externalLibraryId, String externalStatus, String serverId, String remoteId, String remoteAlbumId, String remoteArtistId, String remotePath, String providerExtra, String codec, String container, Integer sampleRate, Integer bitDepth, Integer bitrate, Integer channels, Boolean lossless, String audioMime, String coverHash, String coverUrl, String sortTitle, String sortArtist, String sortAlbumArtist, String sortAlbum, boolean compilation, String composer, Double rgTrackGain, Double rgTrackPeak, Double rgAlbumGain, Double rgAlbumPeak, String extraJson, Long mediaStoreId, String mediaKind) {
        // Fails fast on a null id so the later unguarded trackId.hashCode() call can never throw;
        // nothing else is validated, so empty strings and out-of-range numbers pass through
        // untouched.
        Intrinsics.checkNotNullParameter(id, "id");
        this.trackId = id;
        this.origin = origin;
        this.title = title;
        this.artist = artist;
        this.albumArtist = albumArtist;
        this.album = album;
        this.genre = genre;
        this.year = year;
        this.trackNo = trackNo;
        this.discNo = discNo;
        this.durationMs = durationMs;
        this.addedAt = addedAt;
        this.audioPath = audioPath;
        this.sourceUri = sourceUri;
        this.documentId = documentId;
        this.sourceName = sourceName;
        this.sourceSize = sourceSize;
        this.sourceMtime = sourceMtime;
        this.sourceMime = sourceMime;
        this.fingerprint = fingerprint;
        this.externalLibraryId = externalLibraryId;
        this.externalStatus = externalStatus;
        this.serverId = serverId;
        this.remoteId = remoteId;
        this.remoteAlbumId = remoteAlbumId;
        this.remoteArtistId = remoteArtistId;
        this.remotePath = remotePath;
        this.providerExtra = providerExtra;
        this.codec = codec;
        this.container = container;
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.bitrate = bitrate;
        this.channels = channels;
        this.lossless = lossless;
        this.audioMime = audioMime;
        this.coverHash = coverHash;
        this.coverUrl = coverUrl;
        this.sortTitle = sortTitle;
        this.sortArtist = sortArtist;
        this.sortAlbumArtist = sortAlbumArtist;
        this.sortAlbum = sortAlbum;
        this.compilation = compilation;
        this.composer = composer;
        this.rgTrackGain = rgTrackGain;
        this.rgTrackPeak = rgTrackPeak;
        this.rgAlbumGain = rgAlbumGain;
        this.rgAlbumPeak = rgAlbumPeak;
        this.extraJson = extraJson;
        this.mediaStoreId = mediaStoreId;
        this.mediaKind = mediaKind;
    }

    // Each set bit in mask1/mask2 replaces the matching argument with its default value.
    public TrackSource(String id, String origin, String title, String artist, String albumArtist, String album, String genre, Integer year, Integer trackNo, Integer discNo, Long durationMs, Long addedAt, String audioPath, String sourceUri, String documentId, String sourceName, Long sourceSize, Long sourceMtime, String sourceMime, String fingerprint, String externalLibraryId, String externalStatus, String serverId, String remoteId, String remoteAlbumId, String remoteArtistId, String remotePath, String providerExtra, String codec, String container, Integer sampleRate, Integer bitDepth, Integer bitrate, Integer channels, Boolean lossless, String audioMime, String coverHash, String coverUrl, String sortTitle, String sortArtist, String sortAlbumArtist, String sortAlbum, boolean compilation, String composer, Double rgTrackGain, Double rgTrackPeak, Double rgAlbumGain, Double rgAlbumPeak, String extraJson, Long mediaStoreId, String mediaKind, int mask1, int mask2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit positions follow the parameter order: mask1 bit 0x2 is origin through to
        // Integer.MIN_VALUE (bit 31) for bitDepth, and mask2 bit 0x1 is bitrate through 0x40000
        // for mediaKind. The id argument is forwarded unconditionally, so a null id still fails in
        // the delegated constructor. Example: mask1 = 6 (0x2 | 0x4) with mask2 = 1024 nulls origin
        // and title and sets compilation to false, keeping every other argument.
        this(id, (mask1 & 2) != 0 ? null : origin, (mask1 & 4) != 0 ? null : title, (mask1 & 8) != 0 ? null : artist, (mask1 & 16) != 0 ? null : albumArtist, (mask1 & 32) != 0 ? null : album, (mask1 & 64) != 0 ? null : genre, (mask1 & 128) != 0 ? null : year, (mask1 & 256) != 0 ? null : trackNo, (mask1 & 512) != 0 ? null : discNo, (mask1 & 1024) != 0 ? null : durationMs, (mask1 & 2048) != 0 ? null : addedAt, (mask1 & 4096) != 0 ? null : audioPath, (mask1 & 8192) != 0 ? null : sourceUri, (mask1 & 16384) != 0 ? null : documentId, (mask1 & 32768) != 0 ? null : sourceName, (mask1 & 65536) != 0 ? null : sourceSize, (mask1 & 131072) != 0 ? null : sourceMtime, (mask1 & 262144) != 0 ? null : sourceMime, (mask1 & 524288) != 0 ? null : fingerprint, (mask1 & 1048576) != 0 ? null : externalLibraryId, (mask1 & 2097152) != 0 ? null : externalStatus, (mask1 & 4194304) != 0 ? null : serverId, (mask1 & 8388608) != 0 ? null : remoteId, (mask1 & 16777216) != 0 ? null : remoteAlbumId, (mask1 & 33554432) != 0 ? null : remoteArtistId, (mask1 & 67108864) != 0 ? null : remotePath, (mask1 & 134217728) != 0 ? null : providerExtra, (mask1 & 268435456) != 0 ? null : codec, (mask1 & 536870912) != 0 ? null : container, (mask1 & 1073741824) != 0 ? null : sampleRate, (mask1 & Integer.MIN_VALUE) != 0 ? null : bitDepth, (mask2 & 1) != 0 ? null : bitrate, (mask2 & 2) != 0 ? null : channels, (mask2 & 4) != 0 ? null : lossless, (mask2 & 8) != 0 ? null : audioMime, (mask2 & 16) != 0 ? null : coverHash, (mask2 & 32) != 0 ? null : coverUrl, (mask2 & 64) != 0 ? null : sortTitle, (mask2 & 128) != 0 ? null : sortArtist, (mask2 & 256) != 0 ? null : sortAlbumArtist, (mask2 & 512) != 0 ? null : sortAlbum, (mask2 & 1024) != 0 ? false : compilation, (mask2 & 2048) != 0 ? null : composer, (mask2 & 4096) != 0 ? null : rgTrackGain, (mask2 & 8192) != 0 ? null : rgTrackPeak, (mask2 & 16384) != 0 ? null : rgAlbumGain, (mask2 & 32768) != 0 ? null : rgAlbumPeak, (mask2 & 65536) != 0 ? null : extraJson, (mask2 & 131072) != 0 ? null : mediaStoreId, (mask2 & 262144) != 0 ? null : mediaKind);
    }

    // Each set bit in mask1/mask2 keeps the current value of the matching field instead of the argument.
    public static TrackSource copyDefault(TrackSource trackSource, String id, String origin, String title, String artist, String albumArtist, String album, String genre, Integer year, Integer trackNo, Integer discNo, Long durationMs, Long addedAt, String audioPath, String sourceUri, String documentId, String sourceName, Long sourceSize, Long sourceMtime, String sourceMime, String fingerprint, String externalLibraryId, String externalStatus, String serverId, String remoteId, String remoteAlbumId, String remoteArtistId, String remotePath, String providerExtra, String codec, String container, Integer sampleRate, Integer bitDepth, Integer bitrate, Integer channels, Boolean lossless, String audioMime, String coverHash, String coverUrl, String sortTitle, String sortArtist, String sortAlbumArtist, String sortAlbum, boolean compilation, String composer, Double rgTrackGain, Double rgTrackPeak, Double rgAlbumGain, Double rgAlbumPeak, String extraJson, Long mediaStoreId, String mediaKind, int mask1, int mask2, Object ignored) {
        // Unlike the masked constructor, a set bit here keeps the receiver's existing value, and
        // mask1 bit 0x1 covers id, so mask1 spans id through bitDepth (32 bits) and mask2 spans
        // bitrate through mediaKind. The trackSource argument is dereferenced for every field, so
        // it must be non-null, and the last parameter is never read. Example: mask1 = 5 (0x1 |
        // 0x4) with mask2 = 0 keeps the old trackId and title and takes all other values from the
        // arguments.
        return trackSource.copy((mask1 & 1) != 0 ? trackSource.trackId : id, (mask1 & 2) != 0 ? trackSource.origin : origin, (mask1 & 4) != 0 ? trackSource.title : title, (mask1 & 8) != 0 ? trackSource.artist : artist, (mask1 & 16) != 0 ? trackSource.albumArtist : albumArtist, (mask1 & 32) != 0 ? trackSource.album : album, (mask1 & 64) != 0 ? trackSource.genre : genre, (mask1 & 128) != 0 ? trackSource.year : year, (mask1 & 256) != 0 ? trackSource.trackNo : trackNo, (mask1 & 512) != 0 ? trackSource.discNo : discNo, (mask1 & 1024) != 0 ? trackSource.durationMs : durationMs, (mask1 & 2048) != 0 ? trackSource.addedAt : addedAt, (mask1 & 4096) != 0 ? trackSource.audioPath : audioPath, (mask1 & 8192) != 0 ? trackSource.sourceUri : sourceUri, (mask1 & 16384) != 0 ? trackSource.documentId : documentId, (mask1 & 32768) != 0 ? trackSource.sourceName : sourceName, (mask1 & 65536) != 0 ? trackSource.sourceSize : sourceSize, (mask1 & 131072) != 0 ? trackSource.sourceMtime : sourceMtime, (mask1 & 262144) != 0 ? trackSource.sourceMime : sourceMime, (mask1 & 524288) != 0 ? trackSource.fingerprint : fingerprint, (mask1 & 1048576) != 0 ? trackSource.externalLibraryId : externalLibraryId, (mask1 & 2097152) != 0 ? trackSource.externalStatus : externalStatus, (mask1 & 4194304) != 0 ? trackSource.serverId : serverId, (mask1 & 8388608) != 0 ? trackSource.remoteId : remoteId, (mask1 & 16777216) != 0 ? trackSource.remoteAlbumId : remoteAlbumId, (mask1 & 33554432) != 0 ? trackSource.remoteArtistId : remoteArtistId, (mask1 & 67108864) != 0 ? trackSource.remotePath : remotePath, (mask1 & 134217728) != 0 ? trackSource.providerExtra : providerExtra, (mask1 & 268435456) != 0 ? trackSource.codec : codec, (mask1 & 536870912) != 0 ? trackSource.container : container, (mask1 & 1073741824) != 0 ? trackSource.sampleRate : sampleRate, (mask1 & Integer.MIN_VALUE) != 0 ? trackSource.bitDepth : bitDepth, (mask2 & 1) != 0 ? trackSource.bitrate : bitrate, (mask2 & 2) != 0 ? trackSource.channels : channels, (mask2 & 4) != 0 ? trackSource.lossless : lossless, (mask2 & 8) != 0 ? trackSource.audioMime : audioMime, (mask2 & 16) != 0 ? trackSource.coverHash : coverHash, (mask2 & 32) != 0 ? trackSource.coverUrl : coverUrl, (mask2 & 64) != 0 ? trackSource.sortTitle : sortTitle, (mask2 & 128) != 0 ? trackSource.sortArtist : sortArtist, (mask2 & 256) != 0 ? trackSource.sortAlbumArtist : sortAlbumArtist, (mask2 & 512) != 0 ? trackSource.sortAlbum : sortAlbum, (mask2 & 1024) != 0 ? trackSource.compilation : compilation, (mask2 & 2048) != 0 ? trackSource.composer : composer, (mask2 & 4096) != 0 ? trackSource.rgTrackGain : rgTrackGain, (mask2 & 8192) != 0 ? trackSource.rgTrackPeak : rgTrackPeak, (mask2 & 16384) != 0 ? trackSource.rgAlbumGain : rgAlbumGain, (mask2 & 32768) != 0 ? trackSource.rgAlbumPeak : rgAlbumPeak, (mask2 & 65536) != 0 ? trackSource.extraJson : extraJson, (mask2 & 131072) != 0 ? trackSource.mediaStoreId : mediaStoreId, (mask2 & 262144) != 0 ? trackSource.mediaKind : mediaKind);
    }

    /**
     * May return null as well as true or false, so unboxing the result directly can throw.
     */
    public final Boolean getLossless() {
        return this.lossless;
    }

    public final String getMediaKind() {
        return this.mediaKind;
    }

    public final Long getMediaStoreId() {
        return this.mediaStoreId;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getProviderExtra() {
        return this.providerExtra;
    }

    public final String getRemoteAlbumId() {
        return this.remoteAlbumId;
    }

    public final String getRemoteArtistId() {
        return this.remoteArtistId;
    }

    public final String getRemoteId() {
        return this.remoteId;
    }

    public final String getRemotePath() {
        return this.remotePath;
    }

    public final Double getRgAlbumGain() {
        return this.rgAlbumGain;
    }

    public final Double getRgAlbumPeak() {
        return this.rgAlbumPeak;
    }

    public final Double getRgTrackGain() {
        return this.rgTrackGain;
    }

    public final Double getRgTrackPeak() {
        return this.rgTrackPeak;
    }

    public final Integer getSampleRate() {
        return this.sampleRate;
    }

    public final String getServerId() {
        return this.serverId;
    }

    public final String getSortAlbum() {
        return this.sortAlbum;
    }

    public final String getSortAlbumArtist() {
        return this.sortAlbumArtist;
    }

    public final String getSortArtist() {
        return this.sortArtist;
    }

    public final String getSortTitle() {
        return this.sortTitle;
    }

    public final String getSourceMime() {
        return this.sourceMime;
    }

    public final Long getSourceMtime() {
        return this.sourceMtime;
    }

    public final String getSourceName() {
        return this.sourceName;
    }

    public final Long getSourceSize() {
        return this.sourceSize;
    }

    public final String getSourceUri() {
        return this.sourceUri;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getTrackNo() {
        return this.trackNo;
    }

    /**
     * Builds a brand-new instance purely from the arguments, so every field must be supplied, and
     * nothing is taken from this object. copyDefault is what supplies current values for the
     * fields a caller wants to keep.
     */
    public final TrackSource copy(String id, String origin, String title, String artist, String albumArtist, String album, String genre, Integer year, Integer trackNo, Integer discNo, Long durationMs, Long addedAt, String audioPath, String sourceUri, String documentId, String sourceName, Long sourceSize, Long sourceMtime, String sourceMime, String fingerprint, String externalLibraryId, String externalStatus, String serverId, String remoteId, String remoteAlbumId, String remoteArtistId, String remotePath, String providerExtra, String codec, String container, Integer sampleRate, Integer bitDepth, Integer bitrate, Integer channels, Boolean lossless, String audioMime, String coverHash, String coverUrl, String sortTitle, String sortArtist, String sortAlbumArtist, String sortAlbum, boolean compilation, String composer, Double rgTrackGain, Double rgTrackPeak, Double rgAlbumGain, Double rgAlbumPeak, String extraJson, Long mediaStoreId, String mediaKind) {
        // Repeats the constructor's null-id check so a bad id is rejected at the copy call site as
        // well.
        Intrinsics.checkNotNullParameter(id, "id");
        return new TrackSource(id, origin, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt, audioPath, sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, fingerprint, externalLibraryId, externalStatus, serverId, remoteId, remoteAlbumId, remoteArtistId, remotePath, providerExtra, codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash, coverUrl, sortTitle, sortArtist, sortAlbumArtist, sortAlbum, compilation, composer, rgTrackGain, rgTrackPeak, rgAlbumGain, rgAlbumPeak, extraJson, mediaStoreId, mediaKind);
    }

    public final Integer getYear() {
        return this.year;
    }

    public final Long getAddedAt() {
        return this.addedAt;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final String getAlbumArtist() {
        return this.albumArtist;
    }

    /**
     * Field-by-field structural equality over the same fields, in the same order, that hashCode
     * hashes, which keeps the two consistent for hash-based collections.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut that skips the full comparison when both references point to the same
        // object.
        if (this == other) {
            return true;
        }
        // instanceof also returns false for null, so equals(null) is false without a separate null
        // test.
        if (!(other instanceof TrackSource)) {
            return false;
        }
        TrackSource trackSource = (TrackSource) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals on the
        // first value, so a null field matches only another null.
        if (!Intrinsics.areEqual(this.trackId, trackSource.trackId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.origin, trackSource.origin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, trackSource.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.artist, trackSource.artist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumArtist, trackSource.albumArtist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.album, trackSource.album)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, trackSource.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, trackSource.year)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trackNo, trackSource.trackNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.discNo, trackSource.discNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.durationMs, trackSource.durationMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedAt, trackSource.addedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.audioPath, trackSource.audioPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceUri, trackSource.sourceUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.documentId, trackSource.documentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceName, trackSource.sourceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceSize, trackSource.sourceSize)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceMtime, trackSource.sourceMtime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceMime, trackSource.sourceMime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fingerprint, trackSource.fingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.externalLibraryId, trackSource.externalLibraryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.externalStatus, trackSource.externalStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverId, trackSource.serverId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteId, trackSource.remoteId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteAlbumId, trackSource.remoteAlbumId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remoteArtistId, trackSource.remoteArtistId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remotePath, trackSource.remotePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.providerExtra, trackSource.providerExtra)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.codec, trackSource.codec)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.container, trackSource.container)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sampleRate, trackSource.sampleRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bitDepth, trackSource.bitDepth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bitrate, trackSource.bitrate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channels, trackSource.channels)) {
            return false;
        }
        // Boxed Boolean comparison: null equals only null, so an unknown lossless value never
        // equals false.
        if (!Intrinsics.areEqual(this.lossless, trackSource.lossless)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.audioMime, trackSource.audioMime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coverHash, trackSource.coverHash)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coverUrl, trackSource.coverUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortTitle, trackSource.sortTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortArtist, trackSource.sortArtist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortAlbumArtist, trackSource.sortAlbumArtist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortAlbum, trackSource.sortAlbum)) {
            return false;
        }
        // The one primitive comparison, since compilation is a boolean and cannot be null.
        if (this.compilation != trackSource.compilation) {
            return false;
        }
        if (!Intrinsics.areEqual(this.composer, trackSource.composer)) {
            return false;
        }
        // Double.equals compares bit patterns, so a stored NaN matches another NaN, but +0.0 and
        // -0.0 gains are treated as different.
        if (!Intrinsics.areEqual(this.rgTrackGain, trackSource.rgTrackGain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rgTrackPeak, trackSource.rgTrackPeak)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rgAlbumGain, trackSource.rgAlbumGain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rgAlbumPeak, trackSource.rgAlbumPeak)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extraJson, trackSource.extraJson)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaStoreId, trackSource.mediaStoreId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaKind, trackSource.mediaKind)) {
            return false;
        }
        // Reached only when every field matched.
        return true;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getAudioMime() {
        return this.audioMime;
    }

    public final String getAudioPath() {
        return this.audioPath;
    }

    /**
     * Standard 31-multiplier polynomial over the fields in declaration order; int overflow simply
     * wraps, which is expected for hash values.
     */
    @Override
    public int hashCode() {
        // Starts from trackId's hash with no null guard, which is valid only because the
        // constructor rejects a null id.
        int hash = this.trackId.hashCode() * 31;
        String origin = this.origin;
        // Each step adds the next field's hash (0 for null) and multiplies by 31. For example, if
        // trackId hashes to 5 and origin is null, the running value after this step is (5 * 31 +
        // 0) * 31 = 4805.
        int result = (hash + (origin == null ? 0 : origin.hashCode())) * 31;
        String title = this.title;
        int result2 = (result + (title == null ? 0 : title.hashCode())) * 31;
        String artist = this.artist;
        int result3 = (result2 + (artist == null ? 0 : artist.hashCode())) * 31;
        String albumArtist = this.albumArtist;
        int result4 = (result3 + (albumArtist == null ? 0 : albumArtist.hashCode())) * 31;
        String album = this.album;
        int result5 = (result4 + (album == null ? 0 : album.hashCode())) * 31;
        String genre = this.genre;
        int result6 = (result5 + (genre == null ? 0 : genre.hashCode())) * 31;
        Integer year = this.year;
        int result7 = (result6 + (year == null ? 0 : year.hashCode())) * 31;
        Integer trackNo = this.trackNo;
        int result8 = (result7 + (trackNo == null ? 0 : trackNo.hashCode())) * 31;
        Integer discNo = this.discNo;
        int result9 = (result8 + (discNo == null ? 0 : discNo.hashCode())) * 31;
        Long durationMs = this.durationMs;
        int result10 = (result9 + (durationMs == null ? 0 : durationMs.hashCode())) * 31;
        Long addedAt = this.addedAt;
        int result11 = (result10 + (addedAt == null ? 0 : addedAt.hashCode())) * 31;
        String audioPath = this.audioPath;
        int result12 = (result11 + (audioPath == null ? 0 : audioPath.hashCode())) * 31;
        String sourceUri = this.sourceUri;
        int result13 = (result12 + (sourceUri == null ? 0 : sourceUri.hashCode())) * 31;
        String documentId = this.documentId;
        int result14 = (result13 + (documentId == null ? 0 : documentId.hashCode())) * 31;
        String sourceName = this.sourceName;
        int result15 = (result14 + (sourceName == null ? 0 : sourceName.hashCode())) * 31;
        Long sourceSize = this.sourceSize;
        int result16 = (result15 + (sourceSize == null ? 0 : sourceSize.hashCode())) * 31;
        Long sourceMtime = this.sourceMtime;
        int result17 = (result16 + (sourceMtime == null ? 0 : sourceMtime.hashCode())) * 31;
        String sourceMime = this.sourceMime;
        int result18 = (result17 + (sourceMime == null ? 0 : sourceMime.hashCode())) * 31;
        String fingerprint = this.fingerprint;
        int result19 = (result18 + (fingerprint == null ? 0 : fingerprint.hashCode())) * 31;
        String externalLibraryId = this.externalLibraryId;
        int result20 = (result19 + (externalLibraryId == null ? 0 : externalLibraryId.hashCode())) * 31;
        String externalStatus = this.externalStatus;
        int result21 = (result20 + (externalStatus == null ? 0 : externalStatus.hashCode())) * 31;
        String serverId = this.serverId;
        int result22 = (result21 + (serverId == null ? 0 : serverId.hashCode())) * 31;
        String remoteId = this.remoteId;
        int result23 = (result22 + (remoteId == null ? 0 : remoteId.hashCode())) * 31;
        String remoteAlbumId = this.remoteAlbumId;
        int result24 = (result23 + (remoteAlbumId == null ? 0 : remoteAlbumId.hashCode())) * 31;
        String remoteArtistId = this.remoteArtistId;
        int result25 = (result24 + (remoteArtistId == null ? 0 : remoteArtistId.hashCode())) * 31;
        String remotePath = this.remotePath;
        int result26 = (result25 + (remotePath == null ? 0 : remotePath.hashCode())) * 31;
        String providerExtra = this.providerExtra;
        int result27 = (result26 + (providerExtra == null ? 0 : providerExtra.hashCode())) * 31;
        String codec = this.codec;
        int result28 = (result27 + (codec == null ? 0 : codec.hashCode())) * 31;
        String container = this.container;
        int result29 = (result28 + (container == null ? 0 : container.hashCode())) * 31;
        Integer sampleRate = this.sampleRate;
        int result30 = (result29 + (sampleRate == null ? 0 : sampleRate.hashCode())) * 31;
        Integer bitDepth = this.bitDepth;
        int result31 = (result30 + (bitDepth == null ? 0 : bitDepth.hashCode())) * 31;
        Integer bitrate = this.bitrate;
        int result32 = (result31 + (bitrate == null ? 0 : bitrate.hashCode())) * 31;
        Integer channels = this.channels;
        int result33 = (result32 + (channels == null ? 0 : channels.hashCode())) * 31;
        Boolean lossless = this.lossless;
        // A null Boolean contributes 0, which differs from the non-zero hashes of Boolean.TRUE and
        // Boolean.FALSE, so unknown and false hash differently.
        int result34 = (result33 + (lossless == null ? 0 : lossless.hashCode())) * 31;
        String audioMime = this.audioMime;
        int result35 = (result34 + (audioMime == null ? 0 : audioMime.hashCode())) * 31;
        String coverHash = this.coverHash;
        int result36 = (result35 + (coverHash == null ? 0 : coverHash.hashCode())) * 31;
        String coverUrl = this.coverUrl;
        int result37 = (result36 + (coverUrl == null ? 0 : coverUrl.hashCode())) * 31;
        String sortTitle = this.sortTitle;
        int result38 = (result37 + (sortTitle == null ? 0 : sortTitle.hashCode())) * 31;
        String sortArtist = this.sortArtist;
        int result39 = (result38 + (sortArtist == null ? 0 : sortArtist.hashCode())) * 31;
        String sortAlbumArtist = this.sortAlbumArtist;
        int result40 = (result39 + (sortAlbumArtist == null ? 0 : sortAlbumArtist.hashCode())) * 31;
        String sortAlbum = this.sortAlbum;
        // Folds two fields in one expression: sortAlbum is added and multiplied by 31, then
        // compilation's Boolean.hashCode is added and the total is multiplied by 31 again, keeping
        // the same one-field-per-step pattern.
        int result41 = (((result40 + (sortAlbum == null ? 0 : sortAlbum.hashCode())) * 31) + Boolean.hashCode(this.compilation)) * 31;
        String composer = this.composer;
        int result42 = (result41 + (composer == null ? 0 : composer.hashCode())) * 31;
        Double rgTrackGain = this.rgTrackGain;
        int result43 = (result42 + (rgTrackGain == null ? 0 : rgTrackGain.hashCode())) * 31;
        Double rgTrackPeak = this.rgTrackPeak;
        int result44 = (result43 + (rgTrackPeak == null ? 0 : rgTrackPeak.hashCode())) * 31;
        Double rgAlbumGain = this.rgAlbumGain;
        int result45 = (result44 + (rgAlbumGain == null ? 0 : rgAlbumGain.hashCode())) * 31;
        Double rgAlbumPeak = this.rgAlbumPeak;
        int result46 = (result45 + (rgAlbumPeak == null ? 0 : rgAlbumPeak.hashCode())) * 31;
        String extraJson = this.extraJson;
        int result47 = (result46 + (extraJson == null ? 0 : extraJson.hashCode())) * 31;
        Long mediaStoreId = this.mediaStoreId;
        int result48 = (result47 + (mediaStoreId == null ? 0 : mediaStoreId.hashCode())) * 31;
        String mediaKind = this.mediaKind;
        // mediaKind is added without a trailing multiply, closing the polynomial; any field added
        // later must join both this chain and equals.
        return result48 + (mediaKind == null ? 0 : mediaKind.hashCode());
    }

    public final Integer getBitDepth() {
        return this.bitDepth;
    }

    public final Integer getBitrate() {
        return this.bitrate;
    }

    public final Integer getChannels() {
        return this.channels;
    }

    public final String getCodec() {
        return this.codec;
    }

    /**
     * Never null, unlike getLossless(), because compilation is stored as a primitive.
     */
    public final boolean isCompilation() {
        return this.compilation;
    }

    public final String getComposer() {
        return this.composer;
    }

    public final String getContainer() {
        return this.container;
    }

    public final String getCoverHash() {
        return this.coverHash;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final Integer getDiscNo() {
        return this.discNo;
    }

    public final String getDocumentId() {
        return this.documentId;
    }

    public final Long getDurationMs() {
        return this.durationMs;
    }

    /**
     * Lists every field in declaration order, with null values rendered as the text "null".
     */
    @Override
    public String toString() {
        // Labels the trackId field as id, matching the constructor parameter name rather than the
        // field name.
        return "TrackSource(id=" + this.trackId + ", origin=" + this.origin + ", title=" + this.title + ", artist=" + this.artist + ", albumArtist=" + this.albumArtist + ", album=" + this.album + ", genre=" + this.genre + ", year=" + this.year + ", trackNo=" + this.trackNo + ", discNo=" + this.discNo + ", durationMs=" + this.durationMs + ", addedAt=" + this.addedAt + ", audioPath=" + this.audioPath + ", sourceUri=" + this.sourceUri + ", documentId=" + this.documentId + ", sourceName=" + this.sourceName + ", sourceSize=" + this.sourceSize + ", sourceMtime=" + this.sourceMtime + ", sourceMime=" + this.sourceMime + ", fingerprint=" + this.fingerprint + ", externalLibraryId=" + this.externalLibraryId + ", externalStatus=" + this.externalStatus + ", serverId=" + this.serverId + ", remoteId=" + this.remoteId + ", remoteAlbumId=" + this.remoteAlbumId + ", remoteArtistId=" + this.remoteArtistId + ", remotePath=" + this.remotePath + ", providerExtra=" + this.providerExtra + ", codec=" + this.codec + ", container=" + this.container + ", sampleRate=" + this.sampleRate + ", bitDepth=" + this.bitDepth + ", bitrate=" + this.bitrate + ", channels=" + this.channels + ", lossless=" + this.lossless + ", audioMime=" + this.audioMime + ", coverHash=" + this.coverHash + ", coverUrl=" + this.coverUrl + ", sortTitle=" + this.sortTitle + ", sortArtist=" + this.sortArtist + ", sortAlbumArtist=" + this.sortAlbumArtist + ", sortAlbum=" + this.sortAlbum + ", compilation=" + this.compilation + ", composer=" + this.composer + ", rgTrackGain=" + this.rgTrackGain + ", rgTrackPeak=" + this.rgTrackPeak + ", rgAlbumGain=" + this.rgAlbumGain + ", rgAlbumPeak=" + this.rgAlbumPeak + ", extraJson=" + this.extraJson + ", mediaStoreId=" + this.mediaStoreId + ", mediaKind=" + this.mediaKind + ")";
    }

    public final String getExternalLibraryId() {
        return this.externalLibraryId;
    }

    public final String getExternalStatus() {
        return this.externalStatus;
    }

    public final String getExtraJson() {
        return this.extraJson;
    }

    public final String getFingerprint() {
        return this.fingerprint;
    }

    public final String getGenre() {
        return this.genre;
    }

    /**
     * Never null, because both the constructor and copy reject a null id.
     */
    public final String getTrackId() {
        return this.trackId;
    }
}
