/*
 * Turns raw playlist bytes into a ParsedM3u: readLimited pulls a bounded stream into memory,
 * decode picks a text encoding from a byte order mark or from strict UTF-8 with a single-byte
 * fallback, and parse walks the lines. Within parse, #EXTINF lines set a pending artist, title and
 * duration that attach to the next non-comment line and are then cleared, while #PLAYLIST sets the
 * playlist name. fileKey, folderName and normalizeText turn each entry path into lower-cased NFC
 * keys for matching, and foldForSearch gives a looser form without accents. Only the compiled
 * patterns and the fallback charset are shared, and none of them change.
 */
package app.m3u;

import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class M3uParser {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final M3uParser INSTANCE = new M3uParser();

    /**
     * Accepts Windows, old Mac and Unix line ends, so "a\r\nb" yields two lines rather than an
     * extra empty one between them.
     */
    private static final Regex newlinePattern = new Regex("\r\n|\r|\n");

    private static final Regex httpPattern = new Regex("^https?://", RegexOption.IGNORE_CASE);

    // Leading number of the #EXTINF attribute part, i.e. the duration in seconds.
    private static final Regex durationPattern = new Regex("^\\s*([+-]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][+-]?\\d+)?)");

    /**
     * Splits on both backslash and slash, so Windows paths, Unix paths and URLs break into
     * segments the same way.
     */
    private static final Regex separatorPattern = new Regex("[\\\\/]");

    /**
     * Combining diacritical marks; after NFKD an accented letter becomes its base letter followed
     * by one of these.
     */
    private static final Regex diacriticPattern = new Regex("[\\u0300-\\u036f]");

    private static final Regex whitespacePattern = new Regex("\\s+");

    /**
     * Used only when the bytes are not valid UTF-8; it maps every byte to a character, so the
     * fallback decode cannot fail.
     */
    private static final Charset fallbackCharset;

    static {
        Charset charset;
        try {
            // windows-1252 is not a charset every runtime must provide, while ISO-8859-1 is, hence
            // the catch.
            charset = Charset.forName("windows-1252");
        } catch (Exception e) {
            charset = Charsets.ISO_8859_1;
        }
        fallbackCharset = charset;
    }

    private M3uParser() {
    }

    // Lower-cased last path segment of a path or URL, without the query string.
    public final String fileKey(String raw) {
        String str = StringsKt.trim(raw != null ? raw : "").toString();
        if (str.length() == 0) {
            return "";
        }
        // Example: "C:\Music\Song.MP3?x=1" loses "?x=1", splits into C:, Music and Song.MP3, and
        // returns "song.mp3".
        int qIdx = StringsKt.indexOf(str, '?', 0, false);
        if (qIdx >= 0) {
            str = str.substring(0, qIdx);
        }
        return normalizeText((String) CollectionsKt.last(separatorPattern.split(str, 0)));
    }

    /**
     * A UTF-16 mark decides the charset at once; otherwise the bytes after any UTF-8 mark are
     * tried as strict UTF-8 and re-read with the fallback charset only on a decoding error, so
     * UTF-16 text without a mark takes the UTF-8 path.
     */
    public final String decode(byte[] bytes, String userTag) {
        int bomLength;
        // UTF-16 byte order marks
        if (bytes.length >= 2) {
            // Masking with 255 turns the signed byte into 0 to 255 so it can be compared with
            // unsigned values.
            int b0 = bytes[0] & 255;
            int b1 = bytes[1] & 255;
            if (b0 == 255 && b1 == 254) {
                return new String(bytes, 2, bytes.length - 2, Charsets.UTF_16LE);
            }
            if (b0 == 254 && b1 == 255) {
                return new String(bytes, 2, bytes.length - 2, Charsets.UTF_16BE);
            }
        }
        // Skip a UTF-8 byte order mark.
        if (bytes.length < 3 || bytes[0] != ((byte) -17) || bytes[1] != ((byte) -69) || bytes[2] != ((byte) -65)) {
            bomLength = 0;
        } else {
            bomLength = 3;
        }
        // The view starts after the mark so it is not decoded as a U+FEFF character.
        ByteBuffer bb = ByteBuffer.wrap(bytes, bomLength, bytes.length - bomLength);
        try {
            CharsetDecoder decoder = Charsets.UTF_8.newDecoder();
            // REPORT makes bad input throw CharacterCodingException instead of being replaced,
            // which is what triggers the fallback.
            return decoder.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(bb).toString();
        } catch (CharacterCodingException e) {
            // Not valid UTF-8: fall back to a single-byte encoding.
            return new String(bytes, bomLength, bytes.length - bomLength, fallbackCharset);
        }
    }

    /**
     * NFC composes characters, so a precomposed and a decomposed accented letter give the same
     * key; the root locale keeps lower-casing independent of the device language.
     */
    public final String normalizeText(String s) {
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFC);
        return normalized.toLowerCase(Locale.ROOT);
    }

    /**
     * Null gives false; matching ignores case, so "Mix.M3U8" is accepted and "mix.m3u.txt" is not.
     */
    public final boolean isM3uName(String name) {
        boolean z = false;
        if (name != null) {
            String lower = name.toLowerCase(Locale.ROOT);
            if (!StringsKt.endsWith(lower, ".m3u", false)
                    && !StringsKt.endsWith(lower, ".m3u8", false)) {
                return false;
            }
            z = true;
        }
        return z;
    }

    // Lower-cased text without diacritics and with collapsed whitespace.
    public final String foldForSearch(String s) {
        // NFKD also splits compatibility characters, such as ligatures or full-width letters, into
        // plain letters before the marks are stripped.
        String nfd = Normalizer.normalize(s != null ? s : "", Normalizer.Form.NFKD);
        String textWithoutMarks = diacriticPattern.replace(nfd, "");
        String lower = textWithoutMarks.toLowerCase(Locale.ROOT);
        // Example: "  Café   Noir " becomes "cafe noir".
        return StringsKt.trim(whitespacePattern.replace(lower, " ")).toString();
    }

    // Lower-cased name of the folder that contains the given path, or "" if there is none.
    public final String folderName(String raw) {
        // Trailing separators are removed first, so "Music/Rock/" is read like "Music/Rock" and
        // gives "music".
        String normalized = StringsKt.trimEnd(StringsKt.trim(raw != null ? raw : "").toString(), '\\', '/');
        List<String> parts = separatorPattern.split(normalized, 0);
        // Needs a folder and a name: "Music/Rock/song.mp3" gives "rock" and a bare "song.mp3"
        // gives "". Unlike fileKey, no query string is stripped.
        if (parts.size() >= 2) {
            return normalizeText(parts.get(parts.size() - 2));
        }
        return "";
    }

    /**
     * Comment lines other than #PLAYLIST and #EXTINF, such as #EXTM3U, are skipped and leave
     * pending metadata untouched. Null content gives no entries and a null name.
     */
    public final ParsedM3u parse(String content) {
        List<M3uEntry> entries = new ArrayList<>();
        String text = content != null ? content : "";
        String pendingArtist = "";
        String pendingTitle = "";
        // Stays null unless a #PLAYLIST line has a non-empty value; a later such line replaces an
        // earlier one.
        String playlistName = null;
        Double pendingDurationSec = null;
        for (String rawLine : newlinePattern.split(text, 0)) {
            String line = StringsKt.trim(rawLine).toString();
            if (line.length() == 0) {
                continue;
            }
            if (StringsKt.startsWith(line, "#", false)) {
                if (StringsKt.startsWith(line, "#PLAYLIST:", true)) {
                    String substring = line.substring(StringsKt.indexOf(line, ':', 0, false) + 1);
                    String v = StringsKt.trim(substring).toString();
                    if (v.length() == 0) {
                        continue;
                    }
                    playlistName = v;
                    continue;
                }
                if (StringsKt.startsWith(line, "#EXTINF:", true)) {
                    String metadata = line.substring(StringsKt.indexOf(line, ':', 0, false) + 1);
                    int comma = StringsKt.indexOf(metadata, ',', 0, false);
                    // Text before the first comma holds the duration and any attributes, and the
                    // rest is the title; without a comma the title is empty.
                    String attributes = comma >= 0 ? metadata.substring(0, comma) : metadata;
                    if (comma >= 0) {
                        pendingTitle = StringsKt.trim(metadata.substring(comma + 1)).toString();
                    } else {
                        pendingTitle = "";
                    }
                    // Example: attributes "215.5 tvg-id=x" give 215.5, while "-1" parses but is
                    // dropped below as non-positive; NaN and infinity fail the absolute-value
                    // test.
                    MatchResult match = durationPattern.find(attributes, 0);
                    // Reset first so a line without a parseable number does not inherit the
                    // previous duration.
                    pendingDurationSec = null;
                    if (match != null) {
                        String number = (String) match.getGroupValues().get(1);
                        if (number != null) {
                            pendingDurationSec = StringsKt.toDoubleOrNull(number);
                        }
                    }
                    // Keep only finite, positive durations.
                    if (pendingDurationSec == null
                            || !(Math.abs(pendingDurationSec.doubleValue()) <= Double.MAX_VALUE)
                            || !(pendingDurationSec.doubleValue() > 0.0d)) {
                        pendingDurationSec = null;
                    }
                    // "Artist - Title"
                    int dash = StringsKt.indexOf(pendingTitle, " - ", 0, false);
                    // Example: "Artist - Song" splits at the first " - " into artist "Artist" and
                    // title "Song"; "A-B" without spaces stays whole as the title.
                    if (dash >= 0) {
                        String artistPart = pendingTitle.substring(0, dash);
                        pendingArtist = StringsKt.trim(artistPart).toString();
                        String titlePart = pendingTitle.substring(dash + " - ".length());
                        pendingTitle = StringsKt.trim(titlePart).toString();
                        // Skips the reset below so the artist just parsed is kept.
                        continue;
                    }
                    pendingArtist = "";
                }
                continue;
            }
            // The pending metadata goes into this entry only and is then cleared, so a path
            // without its own #EXTINF gets none.
            entries.add(new M3uEntry(line, httpPattern.containsMatchIn(line), fileKey(line), folderName(line), pendingArtist, pendingTitle, pendingDurationSec));
            pendingArtist = "";
            pendingTitle = "";
            pendingDurationSec = null;
        }
        return new ParsedM3u(playlistName, entries);
    }

    public final ParsedM3u parseBytes(byte[] bytes, String userTag) {
        return parse(decode(bytes, userTag));
    }

    // Reads the whole stream, or returns null once it exceeds 20 MiB.
    public final byte[] readLimited(InputStream input) throws IOException {
        // The stream is not closed here; the caller keeps ownership of it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        long total = 0;
        while (true) {
            int n = input.read(buffer);
            if (n <= 0) {
                return out.toByteArray();
            }
            total += n;
            // Exactly 20 MiB is accepted; one byte more returns null and drops what was buffered,
            // and since the check runs before the write the buffer never grows past the limit.
            if (total > 20971520) {
                return null;
            }
            out.write(buffer, 0, n);
        }
    }
}
