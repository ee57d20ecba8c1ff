/*
 * Turns a TrackSource into a stable hex string by feeding an ordered list of its values into one
 * SHA-256 digest. Each value is encoded with a presence marker and a length prefix. The singleton
 * INSTANCE holds no state, so equal field values always give the same string. sneakyThrow lets any
 * failure, including the checked one from MessageDigest.getInstance, leave fingerprint without a
 * throws clause.
 */
package app.grouping;

import kotlin.text.Charsets;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FingerprintBuilder {
    public static final FingerprintBuilder INSTANCE = new FingerprintBuilder();

    private FingerprintBuilder() {
    }

    private static final CharSequence toHex(byte b) {
        // %x on a Byte prints the unsigned value, so -1 becomes ff and 10 becomes 0a; %02x pads
        // each byte to two digits.
        String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    // SHA-256 over all source fields (nulls marked by 0, values by 1 plus a length prefix), first 16 bytes as hex.
    public final String fingerprint(TrackSource source) {
        try {
            Intrinsics.checkNotNullParameter(source, "s");
            // The list's order and its fixed entries (the leading 1 and the three null slots) are
            // part of the encoding. Inserting, removing or reordering any entry changes the
            // fingerprint of every track.
            Collection fields = (Collection) CollectionsKt.listOf(1, source.getTrackId(), source.getOrigin(), source.getTitle(), source.getArtist(), source.getAlbumArtist(), source.getAlbum(), source.getGenre(), source.getYear(), source.getTrackNo(), source.getDiscNo(), source.getDurationMs(), source.getAddedAt(), source.getAudioPath(), source.getSourceUri(), source.getDocumentId(), source.getSourceSize(), source.getSourceMtime(), source.getSourceMime(), source.getSourceName(), source.getFingerprint(), source.getExternalLibraryId(), source.getExternalStatus(), source.getSortAlbumArtist(), source.getRemoteId(), source.getRemotePath(), source.getRemoteAlbumId(), source.getRemoteArtistId(), source.getBitDepth(), source.getBitrate(), source.getCodec(), source.getContainer(), source.getSortArtist(), source.getSampleRate(), source.getChannels(), source.getComposer(), source.getSortTitle(), source.getSortAlbum(), null, null, source.isCompilation(), null, source.getCoverHash(), source.getCoverUrl(), source.getLossless(), source.getRgTrackGain(), source.getRgTrackPeak(), source.getRgAlbumGain(), source.getRgAlbumPeak());
            String extraJson = source.getExtraJson();
            Number mediaStoreId = source.getMediaStoreId();
            // These three values are appended only when non-null, so an absent one adds no bytes,
            // unlike the fixed fields, whose null adds a 0 byte. The ms= and mk= prefixes keep
            // them apart; for example, mediaStoreId 42 is hashed as ms=42.
            String mediaStoreEntry = mediaStoreId != null ? "ms=" + mediaStoreId.longValue() : null;
            String mediaKind = source.getMediaKind();
            List plus = CollectionsKt.plus(fields, (Iterable) CollectionsKt.listOfNotNull(new String[]{extraJson, mediaStoreEntry, mediaKind != null ? "mk=" + mediaKind : null}));
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            for (Object obj : plus) {
                if (obj == null) {
                    instance.update((byte) 0);
                } else {
                    byte[] bytes = obj.toString().getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    // Each non-null value is written as byte 1, its UTF-8 byte length in ASCII
                    // digits, ':' (58) and then the bytes, so adjacent values cannot run together.
                    // A title of Hé is 3 bytes and is hashed as 1, 3, :, then those bytes.
                    instance.update((byte) 1);
                    byte[] bytes2 = String.valueOf(bytes.length).getBytes(Charsets.US_ASCII);
                    Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
                    instance.update(bytes2);
                    instance.update((byte) 58);
                    instance.update(bytes);
                }
            }
            byte[] digest = instance.digest();
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            // Keeping 16 of the 32 digest bytes gives 128 bits, which toHex turns into 32
            // characters.
            byte[] copyOf = Arrays.copyOf(digest, 16);
            Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
            return ArraysKt.joinToString(copyOf, "", "", "", -1, "...", it -> toHex((Byte) it));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
