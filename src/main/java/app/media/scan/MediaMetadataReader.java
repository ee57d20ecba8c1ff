/*
 * Builds an AudioInfo for a content uri by trying sources in rising cost and returning the first
 * non-null result. A lookup by extension alone needs no I/O. For lossless extensions, up to 64 KiB
 * of the file head is read through the content resolver and handed to that extension's header
 * parser. If that yields nothing, readTrackFormat asks MediaExtractor for the first audio track.
 * Header-read exceptions are logged and fall through, and when every source fails the result
 * carries only fallbackMime, so parse itself never returns null.
 */
package app.media.scan;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.util.Arrays;

import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MediaMetadataReader implements AudioInfoParser {
    private static final Companion companion = new Companion(null);
    /**
     * Supplies the content resolver for header reads and the data source for MediaExtractor.
     */
    private final Context context;

    private static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public MediaMetadataReader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Callers must pass a non-null uri and displayName; fallbackMime is not checked and may reach
     * the result unchanged. The extension comes from displayName, not from the uri, and it steers
     * every stage below, including the header parser choice and readTrackFormat.
     */
    @Override
    public AudioInfo parse(String uri, String displayName, String fallbackMime) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        AudioFormatDetector fmt = AudioFormatDetector.instance;
        String extension = fmt.extensionOf(displayName);
        AudioInfo forExt = fmt.forExtension(extension);
        // A hit here skips all file access.
        if (forExt != null) {
            return forExt;
        }
        Uri parsed = Uri.parse(uri);
        if (fmt.isLosslessExtension(extension)) {
            try {
                // A null stream leaves buf null, which skips the header parser and goes straight
                // to the extractor.
                InputStream in = this.context.getContentResolver().openInputStream(parsed);
                byte[] buf = null;
                if (in != null) {
                    InputStream input = in;
                    try {
                        // Only the first 64 KiB is needed to parse the header.
                        byte[] buffer = new byte[65536];
                        int total = 0;
                        // read may return fewer bytes than asked, so the loop keeps filling until
                        // it has 65536 bytes or reaches end of stream; a 10,000-byte file ends
                        // with total 10000 once read returns -1.
                        while (total < 65536) {
                            int read = input.read(buffer, total, 65536 - total);
                            if (read < 0) {
                                break;
                            }
                            total += read;
                        }
                        // Trims the array to the bytes actually read, so a short file gives the
                        // parser a short array rather than trailing zeros.
                        byte[] header = Arrays.copyOf(buffer, total);
                        Intrinsics.checkNotNullExpressionValue(header, "copyOf(...)");
                        buf = header;
                    } catch (Throwable th) {
                        // Closes the stream with any close failure attached to th, then rethrows.
                        // Exceptions land in the outer catch, which logs them and falls through to
                        // the extractor.
                        CloseableKt.closeFinally(input, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(input, null);
                }
                if (buf != null) {
                    // A null parse result also falls through to the extractor instead of
                    // returning.
                    AudioInfo it = AudioFormatDetector.instance.parseByExtension(extension, buf);
                    if (it != null) {
                        return it;
                    }
                }
            } catch (Exception e) {
                Log.w("NpodScanner", "header read failed: " + displayName, e);
            }
        }
        Intrinsics.checkNotNull(parsed);
        AudioInfo info = readTrackFormat(parsed, extension);
        // readTrackFormat returns null when no audio track exists or setup fails; only then is the
        // mime-only fallback built.
        return info == null ? new AudioInfo(null, null, null, null, null, null, fallbackMime, 63, null) : info;
    }

    /**
     * Uses the first track whose mime passes the kotlin.text.StringsKt.N check. Returns null if no track passes
     * or setup throws an Exception.
     */
    private final AudioInfo readTrackFormat(Uri docUri, String extension) {
        // The extractor is created outside the try, so every exit path, normal or thrown, can
        // release it.
        MediaExtractor ext = new MediaExtractor();
        try {
            // Opening the data source may throw; an Exception is caught below and becomes null.
            ext.setDataSource(this.context, docUri, null);
            int trackCount = ext.getTrackCount();
            for (int track = 0; track < trackCount; track++) {
                MediaFormat format = ext.getTrackFormat(track);
                Intrinsics.checkNotNullExpressionValue(format, "getTrackFormat(...)");
                String mime = format.getString("mime");
                // Tracks are scanned in index order, and the first whose mime starts with "audio/"
                // (case-sensitive) is used; later tracks are never examined.
                if (mime != null && kotlin.text.StringsKt.startsWith(mime, "audio/", false)) {
                    Integer bitsPerSample;
                    // An explicit bits-per-sample key wins over pcm-encoding; with neither key,
                    // the bit depth stays null.
                    if (format.containsKey("bits-per-sample")) {
                        bitsPerSample = Integer.valueOf(format.getInteger("bits-per-sample"));
                    } else if (format.containsKey("pcm-encoding")) {
                        // PCM encodings map to their sample width.
                        int encoding = format.getInteger("pcm-encoding");
                        if (encoding == 2) {
                            bitsPerSample = 16;
                        } else if (encoding == 3) {
                            bitsPerSample = 8;
                        } else if (encoding == 4 || encoding == 22) {
                            bitsPerSample = 32;
                        } else if (encoding == 21) {
                            bitsPerSample = 24;
                        } else {
                            // Encodings other than the five listed values give null rather than a
                            // guessed width.
                            bitsPerSample = null;
                        }
                    } else {
                        bitsPerSample = null;
                    }
                    // Sample rate and channel count are null when the format lacks the key. The
                    // reported mime is forced to audio/mp4 when the extension is exactly m4a, m4b,
                    // mp4 or alac, matched case-sensitively. For example, extension "m4b" reports
                    // audio/mp4 whatever the track mime, while codec and container are still
                    // derived from the track mime.
                    AudioInfo info = new AudioInfo(AudioFormatDetector.instance.codecFromMime(mime), AudioFormatDetector.instance.containerFromMime(mime, extension), bitsPerSample, format.containsKey("sample-rate") ? Integer.valueOf(format.getInteger("sample-rate")) : null, format.containsKey("channel-count") ? Integer.valueOf(format.getInteger("channel-count")) : null, Boolean.valueOf(AudioFormatDetector.instance.isLosslessMime(mime)), SetsKt.setOf(new String[]{"m4a", "m4b", "mp4", "alac"}).contains(extension) ? "audio/mp4" : mime);
                    try {
                        // Release failures are swallowed so the built info is still returned.
                        ext.release();
                    } catch (Throwable ignored) {
                    }
                    return info;
                }
            }
            // Reached only when no track's mime qualifies.
            try {
                ext.release();
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        } catch (Exception unused) {
            try {
                ext.release();
                return null;
            } catch (Throwable ignored) {
                return null;
            }
        } catch (Throwable th) {
            try {
                ext.release();
            } catch (Throwable ignored) {
            }
            throw th;
        }

    }
}
