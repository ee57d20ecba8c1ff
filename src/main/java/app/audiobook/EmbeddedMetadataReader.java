/*
 * Reads metadata from audio files addressed by URI strings, using a fresh MediaMetadataRetriever
 * per call that is released in a finally block. Artwork goes from the retriever through
 * downscaleJpeg, which bounds the long edge and re-encodes as JPEG, into the artwork cache, whose
 * hash is returned. Tag reading collects eight keys into an AudiobookFileMeta and falls back to an
 * empty record on any exception. Chapter lookup is passed to Mp4ChapterReader without touching the
 * retriever.
 */
package app.audiobook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.jalvirix.librarydb.db.ArtworkCache;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// Reads embedded tags, artwork and chapters of audiobook files through
// Android's [MediaMetadataRetriever].
public final class EmbeddedMetadataReader implements MetadataSource {

    /**
     * Holds no members.
     */
    private static final Companion COMPANION = new Companion(null);

    private final Context context;
    /**
     * Receives the re-encoded JPEG bytes and returns the entry whose hash loadArtworkUri passes
     * back.
     */
    private final ArtworkCache artworkStore;

    // Cap the embedded artwork's long edge.
    private static final int MAX_LONG_EDGE_PX = 800;
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    private static final int JPEG_QUALITY = 92;

    public EmbeddedMetadataReader(Context context, ArtworkCache artwork) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(artwork, "artwork");
        this.context = context;
        this.artworkStore = artwork;
    }

    // Read the embedded artwork, downscale to `MAX_LONG_EDGE_PX`, re-encode as
    // JPEG and store it in the artwork cache. Returns null on any read/decode failure.
    @Override
    public String loadArtworkUri(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        byte[] stored;
        try {
            mmr.setDataSource(context, Uri.parse(uri));
            byte[] rawArt = mmr.getEmbeddedPicture();
            if (rawArt == null) return null;
            stored = downscaleJpeg(rawArt);
        } catch (Exception e) {
            android.util.Log.w("NpodAudiobooks", "embedded artwork read failed", e);
            return null;
        } finally {
            try { mmr.release(); } catch (Throwable ignore) {}
        }
        // A failed decode or empty encode returns null without writing anything to the cache.
        if (stored == null) return null;
        return artworkStore.store(stored, "image/jpeg").getHash();
    }

    private byte[] downscaleJpeg(byte[] source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(source, 0, source.length, bounds);
        // Bytes that are not a decodable image report non-positive dimensions and stop here.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        int sample = 1;
        // Sample doubles only while both halved dimensions stay at or above the limit. A 3000x3000
        // image stops at sample 2, decoding 1500x1500; a 4000x1000 image keeps sample 1 because
        // 1000/2 is below 800.
        while ((bounds.outWidth / (sample * 2)) >= MAX_LONG_EDGE_PX
                && (bounds.outHeight / (sample * 2)) >= MAX_LONG_EDGE_PX) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decoded = BitmapFactory.decodeByteArray(source, 0, source.length, opts);
        if (decoded == null) return null;
        Bitmap scaled;
        {
            int w = decoded.getWidth(), h = decoded.getHeight();
            int longEdge = Math.max(w, h);
            // The sampled bitmap can still exceed the limit, as in the 1500x1500 case, which
            // scales by 800/1500 to 800x800.
            if (longEdge > MAX_LONG_EDGE_PX) {
                float ratio = (float) MAX_LONG_EDGE_PX / longEdge;
                // Math.max keeps a very thin image from truncating to zero, e.g. 2000x1 gives
                // 800x1 instead of 800x0.
                int sw = Math.max(1, (int) (w * ratio));
                int sh = Math.max(1, (int) (h * ratio));
                scaled = Bitmap.createScaledBitmap(decoded, sw, sh, true);
            } else {
                scaled = decoded;
            }
        }
        // Only the original is recycled here, and only when a separate scaled copy exists;
        // otherwise it is the bitmap still to be encoded.
        if (scaled != decoded) decoded.recycle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024);
        scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
        scaled.recycle();
        byte[] out = baos.toByteArray();
        // An empty encode is reported as null like every other failure.
        return out.length == 0 ? null : out;
    }

    @Override
    public AudiobookFileMeta readFileMeta(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context, Uri.parse(uri));
            String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String albumArtist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            String year = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
            String trackNumber = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
            String discNumber = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A duration string that is not a whole number parses to null and is stored as -1.
            Long durationMs = durationStr != null ? kotlin.text.StringsKt.toLongOrNull(durationStr) : null;
            return new AudiobookFileMeta(
                    title, artist, album, albumArtist, year, trackNumber, discNumber,
                    durationMs != null ? durationMs : -1L);
        } catch (Exception e) {
            android.util.Log.w("NpodAudiobooks", "metadata read failed", e);
            // Mask 255 overrides the passed 0L, so a failed read yields all-null tags and duration
            // -1.
            return new AudiobookFileMeta(null, null, null, null, null, null, null, 0L, 255, null);
        } finally {
            // Release errors are swallowed so they cannot replace the return value or the caught
            // exception.
            try { mmr.release(); } catch (Throwable ignore) {}
        }
    }

    // Chapters are read by [Mp4ChapterReader].
    @Override
    public List chapters(String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The URI string is parsed once here and handed to the shared reader instance together
        // with the context.
        return Mp4ChapterReader.instance.readChapters(context, Uri.parse(uri));
    }

    private static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
