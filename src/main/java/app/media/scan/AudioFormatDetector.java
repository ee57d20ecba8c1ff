/*
 * Works out audio format details, either from a file's leading bytes or from its extension and
 * MIME type, and returns them as AudioInfo values. parseByExtension sends a header buffer to the
 * FLAC, AIFF or WAVE parser. Each parser checks the magic strings, walks chunks or metadata blocks
 * with the byte readers, and returns null when the data is too short or does not match. The
 * extension and MIME helpers are fixed lookup tables that never read header bytes, and the single
 * shared instance holds no state.
 */
package app.media.scan;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

public final class AudioFormatDetector {
    public static final AudioFormatDetector instance = new AudioFormatDetector();

    private AudioFormatDetector() {
    }

    /**
     * Reads two bytes as an unsigned big-endian value in 0..65535; masking with 0xFF stops
     * negative bytes from sign-extending.
     */
    private final int readBigEndianShort(byte[] b, int off) {
        return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
    }

    /**
     * Joins two big-endian shorts into an unsigned 32-bit value held in a long, so sizes above
     * Integer.MAX_VALUE stay positive and callers can reject them.
     */
    private final long readBigEndianInt32(byte[] b, int off) {
        return (((long) readBigEndianShort(b, off)) << 16) | readBigEndianShort(b, off + 2);
    }

    /**
     * Converts an 80-bit extended float (sign bit ignored, 15-bit exponent, 64-bit mantissa) to a
     * rounded int. Example: 44100 is stored with exponent 16398 and mantissa 44100 shifted left
     * 48; exp - 16446 is -48, so the second branch gives 2^-47 times mantissa>>>1, which is 44100.
     */
    private final int readExtendedFloat(byte[] b, int offset) {
        int exp = ((b[offset] & 0x7F) << 8) | (b[offset + 1] & 0xFF);
        long mantissa = 0L;
        for (int i = 0; i < 8; i++) {
            mantissa = (mantissa << 8) | (((long) b[offset + 2 + i]) & 255);
        }
        if (exp == 0 && mantissa == 0L) {
            return 0;
        }
        // The negative-exponent branch shifts the mantissa right without sign before converting,
        // so a set top bit cannot make it negative; using 16445 instead of 16446 makes up for that
        // halving.
        double r = exp - 16446.0d >= 0.0d ? ((double) mantissa) * Math.pow(2.0d, exp - 16446.0d) : Math.pow(2.0d, exp - 16445.0d) * ((double) (mantissa >>> 1));
        return (int) Math.round(r);
    }

    private final int readLittleEndianShort(byte[] b, int off) {
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
    }

    private final long readLittleEndianInt32(byte[] b, int off) {
        return (((long) readLittleEndianShort(b, off)) & 0xFFFF) | ((((long) readLittleEndianShort(b, off + 2)) & 0xFFFF) << 16);
    }

    /**
     * Needs a FORM header whose type at offset 8 is AIFF or AIFC, then walks chunks from offset 12
     * until it finds a COMM chunk with 18 body bytes; returns null if there is none.
     */
    public final AudioInfo parseAiff(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "b");
        if (b.length < 12) {
            return null;
        }
        Charset charset = Charsets.UTF_8;
        if (!Intrinsics.areEqual(new String(b, 0, 4, charset), "FORM")) {
            return null;
        }
        String type = new String(b, 8, 4, charset);
        if (!Intrinsics.areEqual(type, "AIFF")) {
            String type2 = type;
            if (!Intrinsics.areEqual(type2, "AIFC")) {
                return null;
            }
        }
        int pos = 12;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4, Charsets.UTF_8);
            String type3 = type;
            long size = readBigEndianInt32(b, pos + 4);
            // A COMM chunk too short to hold its 18 bytes of fields is skipped like any other
            // chunk.
            if (!Intrinsics.areEqual(id, "COMM") || pos + 18 + 8 > b.length) {
                if (size < 0 || size > 2147483647L) {
                    return null;
                }
                // Chunk bodies are padded to an even length, so a size of 5 moves pos on by 5 + 8
                // + 1 = 14.
                pos += (int) size + 8 + (((int) size) & 1);
            } else {
                // COMM fields read here: channels at body offset 0, sample size at 6, the
                // extended-float sample rate at 8, and for AIFC a four-character compression type
                // at 18.
                int channels = readBigEndianShort(b, pos + 8);
                int bits = readBigEndianShort(b, pos + 8 + 6);
                int sr = readExtendedFloat(b, pos + 8 + 8);
                String compressionType = "NONE";
                if (Intrinsics.areEqual(type3, "AIFC") && pos + 8 + 18 + 4 <= b.length) {
                    compressionType = new String(b, pos + 8 + 18, 4, Charsets.UTF_8);
                }
                // The listed compression types are reported as codec PCM and lossless; any other
                // type is passed through as the codec name, with lossless false. Zero fields
                // become null.
                String codec = SetsKt.setOf(new String[]{"NONE", "sowt", "twos", "fl32", "fl64", "in24", "in32"}).contains(compressionType) ? "PCM" : compressionType;
                Integer bitDepth = bits > 0 ? Integer.valueOf(bits) : null;
                Integer sampleRate = sr > 0 ? Integer.valueOf(sr) : null;
                Integer valueOf = channels > 0 ? Integer.valueOf(channels) : null;
                return new AudioInfo(codec, type3, bitDepth, sampleRate, valueOf, Boolean.valueOf(SetsKt.setOf(new String[]{"NONE", "sowt", "twos", "fl32", "fl64", "in24", "in32"}).contains(compressionType)), "audio/aiff");
            }
        }
        return null;
    }

    /**
     * The 28 is the default mask of AudioInfo's synthetic constructor: 4 + 8 + 16 null out bit
     * depth, sample rate and channels. The DSD entries use 24, which keeps bit depth 1.
     */
    public final AudioInfo forExtension(String ext) {
        Intrinsics.checkNotNullParameter(ext, "ext");
        switch (ext) {
            case "aac":
                return new AudioInfo("AAC", "ADTS", null, null, null, false, "audio/aac", 28, null);
            case "ape":
                return new AudioInfo("Monkey's Audio", "APE", null, null, null, true, "audio/x-ape", 28, null);
            case "dff":
                return new AudioInfo("DSD", "DSDIFF", 1, null, null, true, "audio/x-dff", 24, null);
            case "dsf":
                return new AudioInfo("DSD", "DSF", 1, null, null, true, "audio/x-dsf", 24, null);
            case "mp3":
                return new AudioInfo("MPEG 1 Layer 3", "MPEG", null, null, null, false, "audio/mpeg", 28, null);
            case "oga":
                return new AudioInfo("Vorbis", "Ogg", null, null, null, false, "audio/ogg", 28, null);
            case "ogg":
                return new AudioInfo("Vorbis", "Ogg", null, null, null, false, "audio/ogg", 28, null);
            case "opus":
                return new AudioInfo("OPUS", "Ogg", null, null, null, false, "audio/opus", 28, null);
            case "wma":
                return new AudioInfo("WMA", "ASF", null, null, null, false, "audio/x-ms-wma", 28, null);
            case "wv":
                return new AudioInfo("WavPack", "WavPack", null, null, null, true, "audio/x-wavpack", 28, null);
            default:
                return null;
        }
    }

    /**
     * Exact, case-sensitive lookup; a MIME type not in the table is returned unchanged as the
     * codec name.
     */
    public final String codecFromMime(String mime) {
        Intrinsics.checkNotNullParameter(mime, "mime");
        switch (mime) {
            case "audio/alac":
                return "ALAC";
            case "audio/vorbis":
                return "Vorbis";
            case "audio/opus":
                return "OPUS";
            case "audio/flac":
                return "FLAC";
            case "audio/x-flac":
                return "FLAC";
            case "audio/mp3":
                return "MPEG 1 Layer 3";
            case "audio/mpeg":
                return "MPEG 1 Layer 3";
            case "audio/aac":
                return "AAC";
            case "audio/x-aac":
                return "AAC";
            case "audio/mp4a-latm":
                return "AAC";
            case "audio/ogg":
                return "Vorbis";
            case "audio/wav":
                return "PCM";
            case "audio/raw":
                return "PCM";
            case "audio/x-wav":
                return "PCM";
            case "audio/wave":
                return "PCM";
            default:
                return mime;
        }
    }

    /**
     * The extension is checked first, so an m4a file is MPEG-4 whatever its MIME type; the later
     * tests go by MIME suffix or exact value, and an unmatched MIME is returned as the container.
     */
    public final String containerFromMime(String mime, String ext) {
        Intrinsics.checkNotNullParameter(mime, "mime");
        Intrinsics.checkNotNullParameter(ext, "ext");
        if (SetsKt.setOf(new String[]{"m4a", "m4b", "mp4", "alac"}).contains(ext)) {
            return "MPEG-4";
        }
        if (StringsKt.endsWith(mime, "/flac", false) || Intrinsics.areEqual(mime, "audio/x-flac")) {
            return "FLAC";
        }
        if (StringsKt.endsWith(mime, "/wav", false) || StringsKt.endsWith(mime, "/wave", false) || Intrinsics.areEqual(mime, "audio/x-wav")) {
            return "WAVE";
        }
        if (Intrinsics.areEqual(mime, "audio/mpeg") || Intrinsics.areEqual(mime, "audio/mp3")) {
            return "MPEG";
        }
        if (StringsKt.startsWith(mime, "audio/mp4", false) || Intrinsics.areEqual(mime, "audio/aac") || Intrinsics.areEqual(mime, "audio/x-aac") || Intrinsics.areEqual(mime, "audio/alac")) {
            return "MPEG-4";
        }
        return (Intrinsics.areEqual(mime, "audio/opus") || Intrinsics.areEqual(mime, "audio/vorbis") || Intrinsics.areEqual(mime, "audio/ogg")) ? "Ogg" : mime;
    }

    /**
     * Takes the text after the last dot and lowercases it with Locale.ROOT, so "Track.FLAC" gives
     * "flac" and "a.tar.gz" gives "gz"; a name without a dot gives an empty result.
     */
    public final String extensionOf(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        String substring = StringsKt.substringAfterLast(name, '.', "");
        String extensionOf = substring;
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String lowerCase = extensionOf.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    public final AudioInfo parseFlac(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "b");
        byte[] b2 = b;
        int pos = 0;
        // When the buffer starts with this three-byte marker, bytes 6 to 9 hold a size built from
        // 7 bits each, and the stream is searched for after that block and its 10-byte header.
        // Example: size bytes 0, 0, 2, 1 give 2*128 + 1 = 257, so pos = 267.
        if (b2.length >= 10 && b2[0] == 73 && b2[1] == 68 && b2[2] == 51) {
            int sz = ((b2[6] & 127) << 21) | ((b2[7] & 127) << 14) | ((b2[8] & 127) << 7) | (b2[9] & 127);
            pos = sz + 10;
        }
        byte[] b3 = b;
        // The buffer must hold the four-byte stream marker, a 4-byte block header and the first 18
        // body bytes before any field is read.
        if (b3.length < pos + 4 + 22 || !Intrinsics.areEqual(new String(b3, pos, 4, Charsets.UTF_8), "fLaC")) {
            return null;
        }
        // Only a first metadata block whose low seven type bits are 0 is parsed; the high bit is
        // ignored.
        if ((b[pos + 4] & 127) != 0) {
            return null;
        }
        // Packs body bytes 10 to 17 into one long. From the top, 20 bits give the sample rate, 3
        // bits the channels minus one, and 5 bits the bits per sample minus one. Example: 44100 Hz
        // stereo 16-bit gives sr 44100, 1 + 1 = 2 channels and 15 + 1 = 16 bits.
        long v = ((((long) b[pos + 18]) & 255) << 56) | ((((long) b[pos + 19]) & 255) << 48) | ((((long) b[pos + 20]) & 255) << 40) | ((((long) b[pos + 21]) & 255) << 32) | ((((long) b[pos + 22]) & 255) << 24) | ((((long) b[pos + 23]) & 255) << 16) | ((((long) b[pos + 24]) & 255) << 8) | (((long) b[pos + 25]) & 255);
        int sr = (int) (v >>> 44);
        int channels = ((int) ((v >>> 41) & 7)) + 1;
        int bits = ((int) ((v >>> 36) & 31)) + 1;
        if (sr <= 0) {
            return null;
        }
        return new AudioInfo("FLAC", "FLAC", Integer.valueOf(bits), Integer.valueOf(sr), Integer.valueOf(channels), true, "audio/flac");
    }

    /**
     * This MIME test includes audio/alac and audio/raw but no AIFF type, while isLosslessExtension
     * accepts the AIFF extensions.
     */
    public final boolean isLosslessMime(String mime) {
        Intrinsics.checkNotNullParameter(mime, "mime");
        return StringsKt.endsWith(mime, "/flac", false) || Intrinsics.areEqual(mime, "audio/x-flac") || StringsKt.endsWith(mime, "/wav", false) || StringsKt.endsWith(mime, "/wave", false) || Intrinsics.areEqual(mime, "audio/x-wav") || Intrinsics.areEqual(mime, "audio/raw") || Intrinsics.areEqual(mime, "audio/alac");
    }

    public final boolean isLosslessExtension(String ext) {
        Intrinsics.checkNotNullParameter(ext, "ext");
        return SetsKt.setOf(new String[]{"flac", "wav", "wave", "aif", "aiff", "aifc"}).contains(ext);
    }

    /**
     * Picks a parser by the lowercase extension; any other extension returns null, including those
     * that have fixed entries in forExtension.
     */
    public final AudioInfo parseByExtension(String ext, byte[] head) {
        Intrinsics.checkNotNullParameter(ext, "ext");
        Intrinsics.checkNotNullParameter(head, "head");
        switch (ext) {
            case "flac":
                return parseFlac(head);
            default:
                return null;
            case "aif":
                return parseAiff(head);
            case "aiff":
                return parseAiff(head);
            case "aifc":
                return parseAiff(head);
            case "wav":
                return parseWave(head);
            case "wave":
                return parseWave(head);
        }
    }

    /**
     * Needs RIFF or RF64 followed by WAVE at offset 8, then walks little-endian chunks from offset
     * 12 until a fmt chunk with 16 body bytes appears.
     */
    public final AudioInfo parseWave(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "b");
        if (b.length < 12) {
            return null;
        }
        Charset charset = Charsets.UTF_8;
        if (!SetsKt.setOf(new String[]{"RIFF", "RF64"}).contains(new String(b, 0, 4, charset)) || !Intrinsics.areEqual(new String(b, 8, 4, charset), "WAVE")) {
            return null;
        }
        int pos = 12;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4, Charsets.UTF_8);
            long size = readLittleEndianInt32(b, pos + 4);
            if (!Intrinsics.areEqual(id, "fmt ") || pos + 8 + 16 > b.length) {
                if (size < 0 || size > 2147483647L) {
                    return null;
                }
                pos += (int) size + 8 + (((int) size) & 1);
            } else {
                // fmt fields read here: format tag at body offset 0, channels at 2, sample rate at
                // 4, and bits per sample at 14.
                int format = readLittleEndianShort(b, pos + 8);
                int channels = readLittleEndianShort(b, pos + 8 + 2);
                // Truncating to int makes rates above Integer.MAX_VALUE negative, and the positive
                // check below then maps them to null.
                int sampleRate = (int) readLittleEndianInt32(b, pos + 8 + 4);
                int bits = readLittleEndianShort(b, pos + 8 + 14);
                // Tags 1, 3 and 65534 are reported as PCM and lossless; any other tag becomes a
                // label such as WAVE 0x0055 for tag 85, with lossless false.
                boolean lossless = format == 1 || format == 3 || format == 65534;
                String s;
                if (lossless) {
                    s = "PCM";
                } else {
                    s = String.format("WAVE 0x%04x", Arrays.copyOf(new Object[]{Integer.valueOf(format)}, 1));
                    Intrinsics.checkNotNullExpressionValue(s, "format(...)");
                }
                String codec = s;
                Integer valueOf = bits > 0 ? Integer.valueOf(bits) : null;
                Integer valueOf2 = sampleRate > 0 ? Integer.valueOf(sampleRate) : null;
                return new AudioInfo(codec, "WAVE", valueOf, valueOf2, channels > 0 ? Integer.valueOf(channels) : null, Boolean.valueOf(lossless), "audio/wav");
            }
        }
        // Reached when the buffer ends before a usable fmt chunk is found.
        return null;
    }
}
