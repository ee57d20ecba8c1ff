/*
 * Turns a raw tag map plus stream properties from a ContentUriHelper into one PlexValues record.
 * parseRaw first rebuilds the map under normalized keys. It then looks up each field through an
 * ordered list of alias keys, taking either the first non-blank value or all non-blank values of
 * the first matching key joined together. Track and disc strings like "3/12" are split into number
 * and total, with separate total keys as a fallback. Gains, years and flags go through the public
 * helpers, and non-positive numbers become null.
 */
package audio.tags;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class AudioTagReader {
    /**
     * Single shared instance; the private constructor stops others from being made, and parseRaw
     * calls normalizeKey through it.
     */
    public static final AudioTagReader INSTANCE = new AudioTagReader();

    private AudioTagReader() {
    }

    // Joins the trimmed non-blank values of the first key that has any, separated by "; ".
    private static final String joinNonBlank(LinkedHashMap<String, List<String>> tags, List<String> keys) {
        // Keys are tried in list order, so earlier aliases win; a key whose values are all blank
        // is passed over like an absent one.
        for (String key : keys) {
            List<String> values = tags.get(key);
            List trimmed = null;
            if (values != null) {
                List source = values;
                // Blank covers empty and whitespace-only strings, which are dropped before
                // trimming; values ["  A ", " ", "B"] keep "  A " and "B", which trim to "A" and
                // "B".
                ArrayList nonBlank = new ArrayList();
                for (Object value : source) {
                    if (!StringsKt.isBlank((String) value)) {
                        nonBlank.add(value);
                    }
                }
                trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonBlank, 10));
                int size = nonBlank.size();
                int index = 0;
                while (index < size) {
                    Object value = nonBlank.get(index);
                    index++;
                    trimmed.add(StringsKt.trim((String) value).toString());
                }
            }
            if (trimmed != null && !trimmed.isEmpty()) {
                // A limit of -1 keeps every element, so "..." is never appended, and the empty
                // prefix and postfix leave only values and separators, as in "A; B".
                return CollectionsKt.joinToString(trimmed, "; ", "", "", -1, "...", null);
            }
        }
        // Null when no key exists or every key holds only blank values; parseRaw passes this null
        // on as the missing field.
        return null;
    }

    // Returns the first non-blank value, trimmed, looking through the keys in order.
    private static final String firstNonBlank(LinkedHashMap<String, List<String>> tags, List<String> keys) {
        for (String key : keys) {
            List<String> values = tags.get(key);
            String found = null;
            if (values != null) {
                // Scans only this key's list and stops at the first non-blank element, so ["", " x
                // ", "y"] gives "x" and later elements are ignored.
                Iterator it = values.iterator();
                Object value;
                while (true) {
                    if (!it.hasNext()) {
                        value = null;
                        break;
                    }
                    value = it.next();
                    if (!StringsKt.isBlank((String) value)) {
                        break;
                    }
                }
                String candidate = (String) value;
                if (candidate != null) {
                    found = StringsKt.trim(candidate).toString();
                }
            }
            // A key with no non-blank value leaves found null and the loop moves to the next
            // alias.
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Trims, then parses as an int. Null input, non-integer text, values out of int range and
     * anything zero or below all give null, so " 07 " gives 7 and "0" gives null.
     */
    private static final Integer parsePositiveInt(String str) {
        Integer number;
        if (str == null || (number = StringsKt.toIntOrNull(StringsKt.trim(str).toString())) == null || number.intValue() <= 0) {
            return null;
        }
        return number;
    }

    /**
     * inMillis says whether raw.getDuration() is already in milliseconds rather than seconds.
     * Every tag lookup runs against the normalized copy, so the alias lists must hold upper-case
     * names with no prefix.
     */
    public final PlexValues parseRaw(ContentUriHelper raw, boolean inMillis) {
        LinkedHashMap tags = new LinkedHashMap();
        for (Map.Entry<String, List<String>> entry : raw.getTags().entrySet()) {
            // putIfAbsent keeps the first entry met in raw.getTags() iteration order when two raw
            // keys normalize alike, such as "TITLE" and "x:title"; later duplicates are dropped,
            // not merged.
            tags.putIfAbsent(INSTANCE.normalizeKey(entry.getKey()), entry.getValue());
        }
        String title = firstNonBlank(tags, TITLE_KEYS);
        String artist = joinNonBlank(tags, ARTIST_KEYS);
        String albumArtist = joinNonBlank(tags, ALBUM_ARTIST_KEYS);
        String album = firstNonBlank(tags, ALBUM_KEYS);
        String genre = joinNonBlank(tags, GENRE_KEYS);
        String date = firstNonBlank(tags, DATE_KEYS);
        // A track string "3/12" yields number 3 and total 12; "3" yields 3 and a null total, which
        // the fallback below fills.
        Pair trackPair = parseIndexPair(firstNonBlank(tags, TRACK_NUMBER_KEYS));
        Integer trackNumber = (Integer) trackPair.component1();
        Integer trackTotal = (Integer) trackPair.component2();
        Pair discPair = parseIndexPair(firstNonBlank(tags, DISC_NUMBER_KEYS));
        Integer discNumber = (Integer) discPair.component1();
        Integer discTotal = (Integer) discPair.component2();
        // Zero or negative durations are treated as unknown.
        Long duration = raw.getDuration() > 0 ? Long.valueOf(raw.getDuration()) : null;
        String titleSort = firstNonBlank(tags, TITLE_SORT_KEYS);
        String artistSort = firstNonBlank(tags, ARTIST_SORT_KEYS);
        String albumArtistSort = firstNonBlank(tags, ALBUM_ARTIST_SORT_KEYS);
        String albumSort = firstNonBlank(tags, ALBUM_SORT_KEYS);
        Double trackGain = parseGain(firstNonBlank(tags, REPLAYGAIN_TRACK_GAIN_KEYS));
        Double trackPeak = parseGain(firstNonBlank(tags, REPLAYGAIN_TRACK_PEAK_KEYS));
        Double albumGain = parseGain(firstNonBlank(tags, REPLAYGAIN_ALBUM_GAIN_KEYS));
        Double albumPeak = parseGain(firstNonBlank(tags, REPLAYGAIN_ALBUM_PEAK_KEYS));
        // Copied from the normalized key set and passed to PlexValues, including keys that feed no
        // field.
        Set keys = CollectionsKt.toSet(tags.keySet());
        // Used only when the number string had no "/total" part; the first element of the pair is
        // taken, so "12" gives 12 and "12/20" also gives 12.
        if (trackTotal == null) {
            trackTotal = (Integer) parseIndexPair(firstNonBlank(tags, TRACK_TOTAL_KEYS)).getFirst();
        }
        if (discTotal == null) {
            discTotal = (Integer) parseIndexPair(firstNonBlank(tags, DISC_TOTAL_KEYS)).getFirst();
        }
        // Converts the duration to milliseconds unless it already is.
        Long durationMillis = duration != null ? Long.valueOf(inMillis ? duration.longValue() : duration.longValue() * 1000) : null;
        // Bitrate, sample rate and channel count follow the same rule as duration: values of 0 or
        // below become null.
        int bitrate = raw.getBitrate();
        Integer bitrateValue = bitrate > 0 ? Integer.valueOf(bitrate) : null;
        int sampleRate = raw.getSampleRate();
        Integer sampleRateValue = sampleRate > 0 ? Integer.valueOf(sampleRate) : null;
        int channels = raw.getChannels();
        // The raw date string is passed alongside the year parsed from it, so "2019-05-01" arrives
        // as both "2019-05-01" and 2019. Compilation becomes false rather than null when no flag
        // tag is present.
        return new PlexValues(title, artist, albumArtist, album, genre, parseYear(date), date, trackNumber, trackTotal, discNumber, discTotal, durationMillis, bitrateValue, sampleRateValue, channels > 0 ? Integer.valueOf(channels) : null, joinNonBlank(tags, COMPOSER_KEYS), isTruthy(firstNonBlank(tags, COMPILATION_KEYS)), titleSort, artistSort, albumArtistSort, albumSort, trackGain, trackPeak, albumGain, albumPeak, keys);
    }

    /**
     * Keeps only the text after the last ':' (the whole string when there is none), then trims and
     * upper-cases it, so "ns:ReplayGain_Track_Gain " becomes "REPLAYGAIN_TRACK_GAIN". Locale.ROOT
     * keeps the case mapping independent of the device locale.
     */
    public final String normalizeKey(String str) {
        String upperCase = StringsKt.trim(StringsKt.substringAfterLast(str, ':', str)).toString().toUpperCase(Locale.ROOT);
        return upperCase;
    }

    /**
     * After trimming and lower-casing, only "1", "y", "yes" and "true" count as true, so " YES "
     * is true while "0", "no", "on" and null are false.
     */
    public final boolean isTruthy(String str) {
        String normalized;
        if (str == null || (normalized = StringsKt.trim(str).toString()) == null || (normalized = normalized.toLowerCase(Locale.ROOT)) == null) {
            return false;
        }
        switch (normalized) {
            case "1":
            case "y":
            case "yes":
            case "true":
                return true;
            default:
                return false;
        }
    }

    /**
     * Accepts a decimal comma and a trailing dB unit in any case. "-6,5 dB" becomes "-6.5 dB", the
     * regex strips " dB", and the result is -6.5. Blank or unparsable input gives null.
     */
    public final Double parseGain(String str) {
        Double result;
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        Double parsed = StringsKt.toDoubleOrNull(StringsKt.trim(new Regex("(?i)\\s*db\\s*$").replace(StringsKt.replace(StringsKt.trim(str).toString(), ',', '.', false), "")).toString());
        if (parsed != null) {
            double doubleValue = parsed.doubleValue();
            // The range check fails for both infinities and for NaN, since NaN fails every
            // comparison, so such parse results give null.
            boolean finite = false;
            if (Math.abs(doubleValue) <= Double.MAX_VALUE) {
                finite = true;
            }
            result = finite ? parsed : null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Splits the trimmed text at most once on '/'. "3/12" gives (3, 12), and " 3 / 12 " does too
     * because each part is trimmed. "0/12" gives (null, 12). "1/2/3" puts "2/3" in the second
     * part, which then does not parse. Blank input gives (null, null).
     */
    public final Pair parseIndexPair(String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return TuplesKt.to(null, null);
        }
        List parts = StringsKt.split(StringsKt.trim(str).toString(), new char[]{'/'}, false, 2);
        return TuplesKt.to(parsePositiveInt((String) parts.get(0)), parsePositiveInt((String) CollectionsKt.getOrNull(parts, 1)));
    }

    /**
     * Takes the first run of four digits anywhere in the text, so "2019-05-01" and "May 2019" give
     * 2019, while "12345" gives 1234. Matches below 1000 or at 3000 and above, such as "0999",
     * give null, as does text with no four-digit run.
     */
    public final Integer parseYear(String str) {
        Integer year;
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        MatchResult match = new Regex("(\\d{4})").find(str, 0);
        if (match != null) {
            year = Integer.parseInt(match.getValue());
            if (1000 > year.intValue() || year.intValue() >= 3000) {
                return null;
            }
        } else {
            year = null;
        }
        return year;
    }

    /**
     * Alias lists are in priority order, so the first key that yields a value wins; all names are
     * upper case to match normalizeKey output.
     */
    private static final List<String> TITLE_KEYS = CollectionsKt.listOf("TITLE");
    private static final List<String> ARTIST_KEYS = CollectionsKt.listOf("ARTIST");
    private static final List<String> ALBUM_ARTIST_KEYS = CollectionsKt.listOf("ALBUMARTIST", "ALBUM ARTIST", "ALBUM_ARTIST", "BAND");
    private static final List<String> ALBUM_KEYS = CollectionsKt.listOf("ALBUM");
    private static final List<String> GENRE_KEYS = CollectionsKt.listOf("GENRE");
    /**
     * Dates fall back from DATE through YEAR to the original and recording dates, in this order.
     */
    private static final List<String> DATE_KEYS = CollectionsKt.listOf("DATE", "YEAR", "ORIGINALDATE", "ORIGINALYEAR", "RECORDINGDATE");
    private static final List<String> TRACK_NUMBER_KEYS = CollectionsKt.listOf("TRACKNUMBER", "TRACK", "TRACKNUM");
    /**
     * Total keys are consulted only when the number tag has no "/total" part.
     */
    private static final List<String> TRACK_TOTAL_KEYS = CollectionsKt.listOf("TRACKTOTAL", "TOTALTRACKS");
    private static final List<String> DISC_NUMBER_KEYS = CollectionsKt.listOf("DISCNUMBER", "DISC", "DISCNUM", "PARTOFSET");
    private static final List<String> DISC_TOTAL_KEYS = CollectionsKt.listOf("DISCTOTAL", "TOTALDISCS");
    private static final List<String> COMPOSER_KEYS = CollectionsKt.listOf("COMPOSER");
    private static final List<String> COMPILATION_KEYS = CollectionsKt.listOf("COMPILATION", "ITUNESCOMPILATION", "TCMP", "CPIL");
    private static final List<String> TITLE_SORT_KEYS = CollectionsKt.listOf("TITLESORT", "SORTTITLE", "SORT_TITLE", "TSOT", "SONM");
    private static final List<String> ARTIST_SORT_KEYS = CollectionsKt.listOf("ARTISTSORT", "SORTARTIST", "SORT_ARTIST", "TSOP", "SOAR");
    private static final List<String> ALBUM_ARTIST_SORT_KEYS = CollectionsKt.listOf("ALBUMARTISTSORT", "SORTALBUMARTIST", "ALBUMARTIST_SORT", "TSO2", "SOAA");
    private static final List<String> ALBUM_SORT_KEYS = CollectionsKt.listOf("ALBUMSORT", "SORTALBUM", "SORT_ALBUM", "TSOA", "SOAL");
    private static final List<String> REPLAYGAIN_TRACK_GAIN_KEYS = CollectionsKt.listOf("REPLAYGAIN_TRACK_GAIN");
    private static final List<String> REPLAYGAIN_TRACK_PEAK_KEYS = CollectionsKt.listOf("REPLAYGAIN_TRACK_PEAK");
    private static final List<String> REPLAYGAIN_ALBUM_GAIN_KEYS = CollectionsKt.listOf("REPLAYGAIN_ALBUM_GAIN");
    private static final List<String> REPLAYGAIN_ALBUM_PEAK_KEYS = CollectionsKt.listOf("REPLAYGAIN_ALBUM_PEAK");
}
