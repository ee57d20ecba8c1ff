package app.audiobook;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import kotlin.Pair;
import kotlin.text.StringsKt;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Audiobook chapter-marker reader.
 *
 * <p>Returns normalized (sorted, de-duplicated, capped at
 * {@link #MAX_CHAPTERS}) {@link ChapterMarker} rows, possibly empty. Text-track
 * chapters win; embedded Nero {@code chpl} chapters are the fallback; empty
 * when neither carries more than one marker.
 */
public final class Mp4ChapterReader {

    public static final Mp4ChapterReader instance = new Mp4ChapterReader();

    private Mp4ChapterReader() {
    }

    private static final int MAX_CHAPTERS = 5_000;
    private static final int MAX_TEXT_SAMPLE_BYTES = 64 * 1024;

    /**
     * Reads chapter markers for the selected audiobook uri, normalized and
     * possibly empty. Extractor and file failures degrade to the empty list
     * rather than throwing.
     */
    public List<ChapterMarker> readChapters(Context context, Uri uri) {
        List<ChapterMarker> textTrackChapters = readTextTrackChapters(context, uri);
        if (textTrackChapters.size() > 1) return textTrackChapters;
        List<ChapterMarker> chplChapters = readChplChapters(context, uri);
        if (chplChapters.size() > 1) return chplChapters;
        return Collections.emptyList();
    }

    /**
     * Sort by start, drop negatives + exact duplicates, cap at the limit.
     */
    public List<ChapterMarker> normalizeChapters(List<ChapterMarker> rows) {
        List<ChapterMarker> sorted = new ArrayList<>();
        for (ChapterMarker chapter : rows) {
            if (chapter.getStartMs() >= 0) sorted.add(chapter);
        }
        sorted.sort(new ChapterStartComparator());
        List<ChapterMarker> normalized = new ArrayList<>();
        Set<Long> startMs = new HashSet<>();
        for (ChapterMarker chapter : sorted) {
            if (startMs.add(chapter.getStartMs())) normalized.add(chapter);
        }
        return normalized.size() > MAX_CHAPTERS
            ? normalized.subList(0, MAX_CHAPTERS) : normalized;
    }

    /**
     * Parses the body of a Nero {@code chpl} atom: a version byte and 3 flag
     * bytes (plus 4 more bytes when the version is non-zero), a count byte,
     * then entries of 8-byte big-endian start time in 100ns ticks followed by
     * a length byte + UTF-8 title (empty titles fall back to "Chapter N").
     * A truncated entry stops parsing.
     */
    public List<ChapterMarker> parseChplBuffer(ByteBuffer buffer) {
        if (buffer.remaining() < 5) return Collections.emptyList();
        int version = buffer.get() & 0xff;
        buffer.position(buffer.position() + 3);
        if (version != 0) {
            if (buffer.remaining() < 5) return Collections.emptyList();
            buffer.position(buffer.position() + 4);
        }
        int count = buffer.get() & 0xff;
        List<ChapterMarker> chapters = new ArrayList<>();
        for (int index = 0; index < count && buffer.remaining() >= 9; index++) {
            long startTimeTicks = buffer.getLong();
            int titleBytes = buffer.get() & 0xff;
            if (startTimeTicks < 0 || titleBytes > buffer.remaining()) break;
            byte[] titleBuffer = new byte[titleBytes];
            buffer.get(titleBuffer);
            String title = StringsKt.trim((CharSequence) new String(titleBuffer, StandardCharsets.UTF_8)).toString();
            if (StringsKt.isBlank(title)) title = "Chapter " + (index + 1);
            chapters.add(new ChapterMarker(title, startTimeTicks / 10_000L));
        }
        return normalizeChapters(chapters);
    }

    /** Text-chapter sample decode: 2-byte length prefix when present,
     *  NUL → space, trimmed. */
    public String decodeTitle(byte[] bytes, int length) {
        if (length <= 0) return "";
        int start = 0;
        if (length >= 2) {
            int declaredLength = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            if (declaredLength >= 1 && declaredLength <= length - 2) {
                start = 2;
                length = declaredLength;
            }
        }
        return StringsKt.trim((CharSequence) new String(bytes, start, length, StandardCharsets.UTF_8)
            .replace('\u0000', ' ')).toString();
    }

    private List<ChapterMarker> readChplChapters(Context context, Uri uri) {
        try {
            List<ChapterMarker> parsed;
            try (
                ParcelFileDescriptor descriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r")
            ) {
                if (descriptor == null) return Collections.emptyList();
                try (
                    FileChannel channel =
                        new FileInputStream(descriptor.getFileDescriptor()).getChannel()
                ) {
                    parsed = readChaptersFromChannel(channel);
                }
            }
            return parsed == null ? Collections.emptyList() : parsed;
        } catch (Exception e) {
            Log.d("NpodAudiobooks", "no readable chpl atom", e);
            return Collections.emptyList();
        }
    }

    public List<ChapterMarker> readChaptersFromChannel(FileChannel channel) throws IOException {
        Pair<Long, Long> atom = findChplAtom(channel, 0, channel.size(), 0);
        if (atom == null) return Collections.emptyList();
        if (atom.getSecond() <= 0 || atom.getSecond() > 1024L * 1024L) return Collections.emptyList();
        ByteBuffer buffer = readBytes(channel, atom.getFirst(), atom.getSecond().intValue());
        if (buffer == null) return Collections.emptyList();
        return parseChplBuffer(buffer);
    }

    private List<ChapterMarker> readTextTrackChapters(Context context, Uri uri) {
        List<Integer> candidateTrackIndexes = new ArrayList<>();
        MediaExtractor probe = null;
        try {
            probe = new MediaExtractor();
            probe.setDataSource(context, uri, null);
            int trackCount = probe.getTrackCount();
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                String mime = probe.getTrackFormat(trackIndex).getString(MediaFormat.KEY_MIME);
                if (mime != null && isTextTrack(mime)) {
                    candidateTrackIndexes.add(trackIndex);
                }
            }
        } catch (Exception e) {
            Log.d("NpodAudiobooks", "no readable QuickTime chapter track", e);
        } finally {
            if (probe != null) {
                try { probe.release(); } catch (Throwable ignore) { }
            }
        }
        List<ChapterMarker> bestText = Collections.emptyList();
        for (int trackIndex : candidateTrackIndexes) {
            MediaExtractor extractor = null;
            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(context, uri, null);
                extractor.selectTrack(trackIndex);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                ByteBuffer sampleBuffer = ByteBuffer.allocate(MAX_TEXT_SAMPLE_BYTES);
                byte[] sampleBytes = new byte[MAX_TEXT_SAMPLE_BYTES];
                List<ChapterMarker> chapters = new ArrayList<>();
                while (chapters.size() < MAX_CHAPTERS) {
                    sampleBuffer.clear();
                    int sampleSize = extractor.readSampleData(sampleBuffer, 0);
                    if (sampleSize < 0) break;
                    long sampleTimeUs = extractor.getSampleTime();
                    if (sampleTimeUs >= 0 && sampleSize <= sampleBytes.length) {
                        sampleBuffer.position(0);
                        sampleBuffer.get(sampleBytes, 0, sampleSize);
                        String title = decodeTitle(sampleBytes, sampleSize);
                        if (!StringsKt.isBlank(title)) {
                            chapters.add(new ChapterMarker(title, sampleTimeUs / 1_000L));
                        }
                    }
                    if (!extractor.advance()) break;
                }
                List<ChapterMarker> normalized = normalizeChapters(chapters);
                if (normalized.size() > bestText.size()) bestText = normalized;
            } catch (Exception e) {
                Log.d("NpodAudiobooks", "QuickTime chapter track " + trackIndex + " not readable", e);
            } finally {
                if (extractor != null) {
                    try { extractor.release(); } catch (Throwable ignore) { }
                }
            }
        }
        return bestText;
    }

    /**
     * Recursive atom scan for {@code chpl} under meta/udta/moov: size+type
     * header at offset (64-bit size when the 32-bit field is 1, size-to-end
     * when 0), descend meta (+4 version bytes)/udta/moov. All reads go
     * through the channel — never read the whole file. Returns the data
     * offset and length of the atom, or null.
     */
    public Pair<Long, Long> findChplAtom(
        FileChannel channel,
        long offset,
        long end,
        int depth
    ) throws IOException {
        if (depth > 8 || offset < 0 || end <= offset) return null;
        long cursor = offset;
        while (cursor + 8 <= end) {
            ByteBuffer header = readBytes(channel, cursor, 8);
            if (header == null) return null;
            long size = header.getInt() & 0xffffffffL;
            byte[] typeBuffer = new byte[4];
            header.get(typeBuffer);
            String type = new String(typeBuffer, StandardCharsets.ISO_8859_1);
            long headerSize = 8;
            if (size == 1L) {
                ByteBuffer extended = readBytes(channel, cursor + 8, 8);
                if (extended == null) return null;
                size = extended.getLong();
                headerSize = 16;
            } else if (size == 0L) {
                size = end - cursor;
            }
            if (size < headerSize || size > end - cursor) return null;
            long dataOffset = cursor + headerSize;
            long atomEnd = cursor + size;
            if ("chpl".equals(type)) {
                return new Pair<>(dataOffset, atomEnd - dataOffset);
            }
            switch (type) {
                case "meta":
                case "udta":
                case "moov": {
                    long childOffset = "meta".equals(type) ? dataOffset + 4 : dataOffset;
                    Pair<Long, Long> child = findChplAtom(channel, childOffset, atomEnd, depth + 1);
                    if (child != null) return child;
                    break;
                }
            }
            cursor = atomEnd;
        }
        return null;
    }

    /** Reads exactly {@code size} bytes at {@code offset}, or null when the channel runs short. */
    private ByteBuffer readBytes(FileChannel channel, long offset, int size)
        throws IOException {
        if (size <= 0) return ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN);
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.BIG_ENDIAN);
        long cursor = offset;
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, cursor);
            if (read <= 0) return null;
            cursor += read;
        }
        buffer.flip();
        return buffer;
    }

    private boolean isTextTrack(String mime) {
        String lowercase = mime.toLowerCase(Locale.ROOT);
        return lowercase.startsWith("tx3g") || lowercase.contains("text/");
    }

    private static final class ChapterStartComparator
        implements Comparator<ChapterMarker> {
        @Override
        public int compare(ChapterMarker lhs, ChapterMarker rhs) {
            return Long.compare(lhs.getStartMs(), rhs.getStartMs());
        }
    }
}
