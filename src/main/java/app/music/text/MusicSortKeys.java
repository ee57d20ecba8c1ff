package app.music.text;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.comparisons.ComparisonsKt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MusicSortKeys {
    private static final List ARTICLES;
    private static final List MOJIBAKE_FIXES;
    public static final MusicSortKeys INSTANCE;
    private static final Set SINGLE_NAMES;
    private static final Comparator SORT_KEY_COMPARATOR;
    private static final Set UNKNOWN_ARTISTS;
    private static final Regex DISC_PATTERN = new Regex("^(cd|dis[ck]o?|disque)[\\t\\n\\u000B\\u000C\\r \\u00A0\\u1680\\u2000-\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000\\uFEFF]*[0-9]+$", RegexOption.IGNORE_CASE);
    private MusicSortKeys() {
    }

    // First sort criterion: keys equal to "#" go after all others.
    private static Comparable prefixWithHash(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Intrinsics.areEqual(it, "#");
    }

    private static Comparable identity(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }

    private final String collapseWhitespace(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean inSpace = false;
        int index = 0;
        int length = text.length();
        while (index < length) {
            char ch = text.charAt(index);
            if (isWhitespace(ch)) {
                if (!inSpace) {
                    out.append(' ');
                }
                index = index + 1;
                inSpace = true;
            } else {
                out.append(ch);
                index = index + 1;
                inSpace = false;
            }
        }
        String result = out.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    private final String decodePercent(String value) {
        if (StringsKt.indexOf(value, '%', 0, false) < 0) {
            return value;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.length());
        int index = 0;
        while (index < value.length()) {
            char ch = value.charAt(index);
            if (ch == '%') {
                if (index + 2 >= value.length()) {
                    return null;
                }
                int hi = hexDigitValue(value.charAt(index + 1));
                int lo = hexDigitValue(value.charAt(index + 2));
                if (hi < 0 || lo < 0) {
                    return null;
                }
                out.write((hi * 16) + lo);
                index += 3;
            } else {
                int charCount = Character.isHighSurrogate(ch) && index + 1 < value.length() && Character.isLowSurrogate(value.charAt(index + 1)) ? 2 : 1;
                String sub = value.substring(index, index + charCount);
                Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
                byte[] bytes = sub.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                out.write(bytes, 0, bytes.length);
                index += charCount;
            }
        }
        try {
            CharsetDecoder decoder = Charsets.UTF_8.newDecoder();
            Intrinsics.checkNotNullExpressionValue(decoder, "newDecoder(...)");
            CharsetDecoder decoder_1 = decoder.onMalformedInput(CodingErrorAction.REPORT);
            Intrinsics.checkNotNullExpressionValue(decoder_1, "onMalformedInput(...)");
            CharsetDecoder decoder_2 = decoder_1.onUnmappableCharacter(CodingErrorAction.REPORT);
            Intrinsics.checkNotNullExpressionValue(decoder_2, "onUnmappableCharacter(...)");
            return decoder_2.decode(ByteBuffer.wrap(out.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private final boolean isCombiningMark(char ch) {
        return '\u0300' <= ch && ch < '\u0370';
    }

    private final boolean isWhitespace(char ch) {
        if (ch == '\t' || ch == '\n' || ch == '\u000b' || ch == '\f' || ch == '\r' || ch == 65279 || Character.isSpaceChar(ch)) {
            return true;
        }
        return false;
    }

    private final int hexDigitValue(char ch) {
        if ('0' <= ch && ch < ':') {
            return ch - '0';
        }
        if ('a' <= ch && ch < 'g') {
            return (ch - 'a') + 10;
        }
        if ('A' <= ch && ch < 'G') {
            return (ch - 'A') + 10;
        }
        return -1;
    }

    // Left-pads every run of digits to ten places so numbers sort naturally.
    private final String padNumbers(String value) {
        int len = value.length();
        int index = 0;
        while (true) {
            if (index >= len) {
                return value;
            }
            if ('0' > value.charAt(index) || value.charAt(index) >= ':') {
                index++;
            } else {
                StringBuilder out = new StringBuilder(value.length() + 16);
                int pos = 0;
                while (pos < value.length()) {
                    char ch = value.charAt(pos);
                    if ('0' > ch || ch >= ':') {
                        out.append(ch);
                        pos++;
                    } else {
                        int start = pos;
                        while (pos < value.length()) {
                            char digit = value.charAt(pos);
                            if ('0' <= digit && digit < ':') {
                                pos++;
                            } else {
                                break;
                            }
                        }
                        String sub = value.substring(start, pos);
                        Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
                        int k = sub.length();
                        while (k < 10) {
                            out.append('0');
                            k++;
                        }
                        out.append(sub);
                    }
                }
                String result = out.toString();
                Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
                return result;
            }
        }
    }

    private final String resolvePath(String folderHint, String sourcePath, String contentUri) {
        String source = folderHint != null && folderHint.length() != 0 ? folderHint : sourcePath != null ? sourcePath : "";
        if (source.length() > 0 && !StringsKt.startsWith(source, "http:", true) && !StringsKt.startsWith(source, "https:", true)) {
            if (!StringsKt.startsWith(source, "content://", false)) {
                if (StringsKt.startsWith(source, "file://", true)) {
                    String source2 = source.substring(7);
                    Intrinsics.checkNotNullExpressionValue(source2, "substring(...)");
                    return source2;
                }
                return source;
            }
            String uri = INSTANCE.decodePercent(source);
            if (uri != null) {
                int docIndex = StringsKt.lastIndexOf(uri, "/document/", StringsKt.getLastIndex(uri), false);
                if (docIndex >= 0) {
                    String sub = uri.substring(docIndex + 10);
                    Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
                    if (StringsKt.contains(sub, '/', false)) {
                        return sub;
                    }
                }
            }
        }
        String content = contentUri != null ? contentUri : "";
        if (StringsKt.contains(content, '/', false)) {
            return content;
        }
        return "";
    }

    private final String stripArticle(String value) {
        if (value.length() > 2 && StringsKt.startsWith(value, "l", false) && (value.charAt(1) == '\'' || value.charAt(1) == 8217)) {
            String sub = value.substring(2);
            Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
            return StringsKt.trimStart(sub, ' ');
        }
        for (String article : (List<String>) ARTICLES) {
            if (value.length() > article.length() + 1 && StringsKt.startsWith(value, article, false) && value.charAt(article.length()) == ' ') {
                String sub2 = value.substring(article.length() + 1);
                Intrinsics.checkNotNullExpressionValue(sub2, "substring(...)");
                return StringsKt.trimStart(sub2, ' ');
            }
        }
        return value;
    }

    private final String stripCombiningMarks(String text) {
        int index = 0;
        int length = text.length();
        while (true) {
            if (index >= length) {
                return text;
            }
            if (isCombiningMark(text.charAt(index))) {
                StringBuilder out = new StringBuilder(text.length());
                int pos = 0;
                int total = text.length();
                while (pos < total) {
                    char ch = text.charAt(pos);
                    if (!isCombiningMark(ch)) {
                        out.append(ch);
                    }
                    pos++;
                }
                String result = out.toString();
                Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
                return result;
            }
            index++;
        }
    }

    private final String trim(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && isWhitespace(value.charAt(start))) {
            start++;
        }
        while (end > start) {
            if (!isWhitespace(value.charAt(end - 1))) {
                break;
            }
            end--;
        }
        String sub = value.substring(start, end);
        Intrinsics.checkNotNullExpressionValue(sub, "substring(...)");
        return sub;
    }

    public final String buildFolderKey(String folderHint, String sourcePath, String contentUri) {
        String src = resolvePath(folderHint, sourcePath, contentUri);
        if (src.length() == 0) {
            return null;
        }
        Iterable parts = (Iterable) StringsKt.split(src, new char[]{'/'}, false, 0);
        Collection nonEmpty = new ArrayList();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                nonEmpty.add(part);
            }
        }
        List segments = CollectionsKt.toMutableList(nonEmpty);
        if (segments.size() < 2) {
            return null;
        }
        // Drop the file name, then a trailing disc folder such as "CD 2".
        segments.remove(segments.size() - 1);
        if (segments.size() > 1 && DISC_PATTERN.matches(INSTANCE.trim((String) CollectionsKt.last(segments)))) {
            segments.remove(segments.size() - 1);
        }
        if (segments.isEmpty()) {
            return null;
        }
        String key = CollectionsKt.joinToString((Iterable) segments, "/", "", "", -1, "...", null);
        Locale ROOT = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
        String lowerCase = key.toLowerCase(ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    public final Comparator getSortComparator() {
        return SORT_KEY_COMPARATOR;
    }

    public final boolean isUnknownAlbum(String value) {
        if (value == null || value.length() == 0 || SINGLE_NAMES.contains(value)) {
            return true;
        }
        return StringsKt.equals(INSTANCE.trim(value), "Unknown Album", true);
    }

    public final boolean isUnknownArtist(String value) {
        if (value == null || value.length() == 0 || UNKNOWN_ARTISTS.contains(value)) {
            return true;
        }
        return false;
    }

    public final String makeSortKey(String value, boolean stripArticle) {
        String translit = normalizeKey(value);
        if (stripArticle && translit.length() > 0) {
            String stripped = INSTANCE.stripArticle(translit);
            if (stripped.length() > 0) {
                translit = stripped;
            }
        }
        String key = INSTANCE.padNumbers(translit);
        if (key.length() > 0 && 'a' <= key.charAt(0) && key.charAt(0) < '{') {
            return key;
        }
        return '~' + key;
    }

    public final String normalizeKey(String text) {
        if (text != null && text.length() != 0) {
            String trimmed = INSTANCE.trim(text);
            if (trimmed.length() == 0) {
                return "";
            }
            Locale ROOT = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
            String lowerCase = trimmed.toLowerCase(ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            String normalized = Normalizer.normalize(lowerCase, Normalizer.Form.NFKD);
            Intrinsics.checkNotNull(normalized);
            return INSTANCE.trim(INSTANCE.collapseWhitespace(INSTANCE.stripCombiningMarks(normalized)));
        }
        return "";
    }

    public final String fixMojibake(String text) {
        if (text == null) {
            return null;
        }
        int index = 0;
        int length = text.length();
        while (true) {
            if (index >= length) {
                return text;
            }
            char ch = text.charAt(index);
            if (ch == 194 || ch == 195 || ch == 226) {
                String current = text;
                Iterable fixes = MOJIBAKE_FIXES;
                Iterator it = fixes.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Pair pair = (Pair) it.next();
                    String broken = (String) pair.component1();
                    String fixed = (String) pair.component2();
                    if (StringsKt.contains(current, broken, false)) {
                        current = StringsKt.replace(current, broken, fixed, false);
                    }
                }
                return current;
            }
            index++;
        }
    }

    public final String joinNormalized(String... parts) {
        Intrinsics.checkNotNullParameter(parts, "parts");
        Collection nonEmpty = new ArrayList();
        for (String part : parts) {
            if (!(part == null || part.length() == 0)) {
                nonEmpty.add(part);
            }
        }
        String joined = CollectionsKt.joinToString(nonEmpty, " ", "", "", -1, "...", null);
        if (joined.length() == 0) {
            return "";
        }
        Locale ROOT = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
        String lowerCase = joined.toLowerCase(ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        String normalized = Normalizer.normalize(lowerCase, Normalizer.Form.NFD);
        Intrinsics.checkNotNull(normalized);
        return INSTANCE.stripCombiningMarks(normalized);
    }

    public final String getIndexLetter(String sortKey) {
        if (sortKey == null || sortKey.length() == 0) {
            return "#";
        }
        char ch = sortKey.charAt(0);
        if ('a' <= ch && ch < '{') {
            return String.valueOf(Character.toUpperCase(ch));
        }
        if ('A' <= ch && ch < '[') {
            return String.valueOf(ch);
        }
        return "#";
    }

    static {
        MusicSortKeys musicSortKeys = new MusicSortKeys();
        INSTANCE = musicSortKeys;
        ARTICLES = CollectionsKt.listOf(
                new String[]{"the", "a", "an", "el", "la", "los", "las", "le", "les", "il", "lo", "gli"}
        );
        SORT_KEY_COMPARATOR = ComparisonsKt.compareBy(value -> prefixWithHash((String) value), value -> identity((String) value));
        MOJIBAKE_FIXES = CollectionsKt.listOf(
                new Pair[]{

                        //u00A1 '¡'
                        kotlin.TuplesKt.to("\u00C2\u00A1", "\u00A1"),

                        //u00BF '¿'
                        kotlin.TuplesKt.to("\u00C2\u00BF", "\u00BF"),

                        //u00A9 '©'
                        kotlin.TuplesKt.to("\u00C2\u00A9", "\u00A9"),

                        //u00AE '®'
                        kotlin.TuplesKt.to("\u00C2\u00AE", "\u00AE"),

                        //u00B0 '°'
                        kotlin.TuplesKt.to("\u00C2\u00B0", "\u00B0"),

                        //u00B7 '·'
                        kotlin.TuplesKt.to("\u00C2\u00B7", "\u00B7"),

                        //u00AA 'ª'
                        kotlin.TuplesKt.to("\u00C2\u00AA", "\u00AA"),

                        //u00BA 'º'
                        kotlin.TuplesKt.to("\u00C2\u00BA", "\u00BA"),

                        //u00AB '«'
                        kotlin.TuplesKt.to("\u00C2\u00AB", "\u00AB"),

                        //u00BB '»'
                        kotlin.TuplesKt.to("\u00C2\u00BB", "\u00BB"),

                        //u00C0 'À'
                        kotlin.TuplesKt.to("\u00C3\u0080", "\u00C0"),

                        //u00C1 'Á'
                        kotlin.TuplesKt.to("\u00C3\u0081", "\u00C1"),

                        //u00C2 'Â'
                        kotlin.TuplesKt.to("\u00C3\u0082", "\u00C2"),

                        //u00C3 'Ã'
                        kotlin.TuplesKt.to("\u00C3\u0083", "\u00C3"),

                        //u00C4 'Ä'
                        kotlin.TuplesKt.to("\u00C3\u0084", "\u00C4"),

                        //u00C5 'Å'
                        kotlin.TuplesKt.to("\u00C3\u0085", "\u00C5"),

                        //u00C7 'Ç'
                        kotlin.TuplesKt.to("\u00C3\u0087", "\u00C7"),

                        //u00C8 'È'
                        kotlin.TuplesKt.to("\u00C3\u0088", "\u00C8"),

                        //u00C9 'É'
                        kotlin.TuplesKt.to("\u00C3\u0089", "\u00C9"),

                        //u00CA 'Ê'
                        kotlin.TuplesKt.to("\u00C3\u008A", "\u00CA"),

                        //u00CB 'Ë'
                        kotlin.TuplesKt.to("\u00C3\u008B", "\u00CB"),

                        //u00CC 'Ì'
                        kotlin.TuplesKt.to("\u00C3\u008C", "\u00CC"),

                        //u00CD 'Í'
                        kotlin.TuplesKt.to("\u00C3\u008D", "\u00CD"),

                        //u00CE 'Î'
                        kotlin.TuplesKt.to("\u00C3\u008E", "\u00CE"),

                        //u00D1 'Ñ'
                        kotlin.TuplesKt.to("\u00C3\u0091", "\u00D1"),

                        //u00D2 'Ò'
                        kotlin.TuplesKt.to("\u00C3\u0092", "\u00D2"),

                        //u00D3 'Ó'
                        kotlin.TuplesKt.to("\u00C3\u0093", "\u00D3"),

                        //u00D4 'Ô'
                        kotlin.TuplesKt.to("\u00C3\u0094", "\u00D4"),

                        //u00D6 'Ö'
                        kotlin.TuplesKt.to("\u00C3\u0096", "\u00D6"),

                        //u00D9 'Ù'
                        kotlin.TuplesKt.to("\u00C3\u0099", "\u00D9"),

                        //u00DA 'Ú'
                        kotlin.TuplesKt.to("\u00C3\u009A", "\u00DA"),

                        //u00DC 'Ü'
                        kotlin.TuplesKt.to("\u00C3\u009C", "\u00DC"),

                        //u00E1 'á'
                        kotlin.TuplesKt.to("\u00C3\u00A1", "\u00E1"),

                        //u00E2 'â'
                        kotlin.TuplesKt.to("\u00C3\u00A2", "\u00E2"),

                        //u00E3 'ã'
                        kotlin.TuplesKt.to("\u00C3\u00A3", "\u00E3"),

                        //u00E4 'ä'
                        kotlin.TuplesKt.to("\u00C3\u00A4", "\u00E4"),

                        //u00E5 'å'
                        kotlin.TuplesKt.to("\u00C3\u00A5", "\u00E5"),

                        //u00E7 'ç'
                        kotlin.TuplesKt.to("\u00C3\u00A7", "\u00E7"),

                        //u00E8 'è'
                        kotlin.TuplesKt.to("\u00C3\u00A8", "\u00E8"),

                        //u00E9 'é'
                        kotlin.TuplesKt.to("\u00C3\u00A9", "\u00E9"),

                        //u00EA 'ê'
                        kotlin.TuplesKt.to("\u00C3\u00AA", "\u00EA"),

                        //u00EB 'ë'
                        kotlin.TuplesKt.to("\u00C3\u00AB", "\u00EB"),

                        //u00EC 'ì'
                        kotlin.TuplesKt.to("\u00C3\u00AC", "\u00EC"),

                        //u00ED 'í'
                        kotlin.TuplesKt.to("\u00C3\u00AD", "\u00ED"),

                        //u00EE 'î'
                        kotlin.TuplesKt.to("\u00C3\u00AE", "\u00EE"),

                        //u00EF 'ï'
                        kotlin.TuplesKt.to("\u00C3\u00AF", "\u00EF"),

                        //u00F1 'ñ'
                        kotlin.TuplesKt.to("\u00C3\u00B1", "\u00F1"),

                        //u00F2 'ò'
                        kotlin.TuplesKt.to("\u00C3\u00B2", "\u00F2"),

                        //u00F3 'ó'
                        kotlin.TuplesKt.to("\u00C3\u00B3", "\u00F3"),

                        //u00F4 'ô'
                        kotlin.TuplesKt.to("\u00C3\u00B4", "\u00F4"),

                        //u00F6 'ö'
                        kotlin.TuplesKt.to("\u00C3\u00B6", "\u00F6"),

                        //u00F9 'ù'
                        kotlin.TuplesKt.to("\u00C3\u00B9", "\u00F9"),

                        //u00FA 'ú'
                        kotlin.TuplesKt.to("\u00C3\u00BA", "\u00FA"),

                        //u00FB 'û'
                        kotlin.TuplesKt.to("\u00C3\u00BB", "\u00FB"),

                        //u00FC 'ü'
                        kotlin.TuplesKt.to("\u00C3\u00BC", "\u00FC"),

                        //u00FD 'ý'
                        kotlin.TuplesKt.to("\u00C3\u00BD", "\u00FD"),

                        //u00FF 'ÿ'
                        kotlin.TuplesKt.to("\u00C3\u00BF", "\u00FF"),

                        //u2019 '’'
                        kotlin.TuplesKt.to("\u00E2\u0080\u0099", "\u2019"),

                        //u2018 '‘'
                        kotlin.TuplesKt.to("\u00E2\u0080\u0098", "\u2018"),

                        //u201C '“'
                        kotlin.TuplesKt.to("\u00E2\u0080\u009C", "\u201C"),

                        //u201D '”'
                        kotlin.TuplesKt.to("\u00E2\u0080\u009D", "\u201D"),

                        //u2013 '–'
                        kotlin.TuplesKt.to("\u00E2\u0080\u0093", "\u2013"),

                        //u2014 '—'
                        kotlin.TuplesKt.to("\u00E2\u0080\u0094", "\u2014"),

                        //u2026 '…'
                        kotlin.TuplesKt.to("\u00E2\u0080\u00A6", "\u2026")
                }
        );
        UNKNOWN_ARTISTS = SetsKt.setOf(new String[]{
                "Unknown Artist",
                "Artista desconocido",
                "Artista sconosciuto",
                "Artiste inconnu",
                "\u4e0d\u660e\u306a\u30a2\u30fc\u30c6\u30a3\u30b9\u30c8",
                "Unbekannter K\u00fcnstler",
                "Artista desconhecido"
        });
        SINGLE_NAMES = SetsKt.setOf(new String[]{"Single", "Singolo", "\u30b7\u30f3\u30b0\u30eb"});
    }
}
