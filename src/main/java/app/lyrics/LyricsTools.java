/*
 * Pure helpers that turn player metadata into a LyricsQuery, build the lrclib get and search URLs
 * from it, parse LRC text into sorted LrcLine lists, pick the best search entry and write cache
 * JSON. LrclibClient calls buildGetUrl and buildSearchUrl to form requests, pickBestMatch to
 * choose among search entries and toLyricsHit to convert the chosen object; toLyricsHit relies on
 * parseSyncedLyrics, which relies on parseTimestamp and parseMillis. All patterns are compiled
 * once in the static initialiser and shared by every call.
 */
package app.lyrics;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlin.Triple;

import kotlin.collections.CollectionsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.math.MathKt;

/**
 * Lyric helpers: query construction, LRC parsing, match picking and cache serialisation.
 * No network and no threads; the single shared [instance] holds no state.
 */
public final class LyricsTools {
  public static final LyricsTools instance;
  /** The LRCLIB host; the system property npod.lrclib.url points it elsewhere, such as at a stand-in. */
  static String baseUrl() {
    return System.getProperty("npod.lrclib.url", "https://lrclib.net");
  }
  private static final Regex unknownPattern;
  private static final Regex livePattern;
  private static final Regex bitratePattern;
  private static final Regex trailingSpacePattern;
  private static final Regex artistTitlePattern;
  private static final Regex whitespacePattern;
  private static final Regex diacriticPattern;
  private static final Regex parenJunkPattern;
  private static final Regex bracketJunkPattern;
  private static final Regex pipeSuffixPattern;
  private static final Regex dashTrimPattern;
  private static final Regex lrcTimePattern;
  private static final Regex wordTimePattern;
  private static final Regex lineBreakPattern;
  private static final Regex timeMmSsPattern;
  private static final Regex timeMinSecFracPattern;
  private static final Regex timeHmsFracPattern;

  private LyricsTools() {
  }

  /** URL-encodes a single query-parameter value as UTF-8 (spaces become `+`). */
  private final String urlEncode(String value) throws UnsupportedEncodingException {
    String encoded = URLEncoder.encode(value, "UTF-8");
    return encoded;
  }

  /**
   * Turns the digits after the seconds dot into milliseconds by right-padding with zeros to three
   * digits and keeping the first three: "5" gives 500, "45" gives 450, "123" gives 123; null or
   * empty gives 0.
   */
  private final long parseMillis(String fraction) {
    if (fraction != null && fraction.length() != 0) {
      String normalized = StringsKt.take(StringsKt.padEnd(fraction, 3, '0'), 3);
      return Long.parseLong(normalized);
    } else {
      return 0L;
    }
  }

  /** Parses the body of an LRC timestamp into milliseconds; `null` when it is not a valid time. */
  private final Long parseTimestamp(String body) {
    if (body.length() == 0) {
      return null;
    } else {
      // Tries three shapes in order. First minutes:seconds with an optional fraction: "01:23.45"
      // gives 60000 + 23000 + 450 = 83450; seconds of 60 or more reject the stamp.
      MatchResult mmss = timeMmSsPattern.find(body, 0);
      if (mmss != null) {
        long minutes = Long.parseLong((String) mmss.getGroupValues().get(1));
        long seconds = Long.parseLong((String) mmss.getGroupValues().get(2));
        return seconds >= 60L
            ? null
            : minutes * (long) 60000 + seconds * (long) 1000 + instance.parseMillis((String) mmss.getGroupValues().get(3));
      } else {
        // Second shape, three colon-separated fields with no dot: the third field is read as a
        // fraction, so "1:02:03" gives 60000 + 2000 + 30 = 62030, and a middle field of 60 or more
        // yields null.
        MatchResult minsecFrac = timeMinSecFracPattern.find(body, 0);
        String fraction;
        if (minsecFrac != null) {
          long first = Long.parseLong((String) minsecFrac.getGroupValues().get(1));
          long second = Long.parseLong((String) minsecFrac.getGroupValues().get(2));
          fraction = (String) minsecFrac.getGroupValues().get(3);
          long third = Long.parseLong(fraction);
          if (second < 60L && fraction.length() <= 3) {
            return first * (long) 60000 + second * (long) 1000 + instance.parseMillis(fraction);
          } else {
            return second < 60L && third < 60L
                ? first * (long) 3600000 + second * (long) 60000 + third * (long) 1000
                : null;
          }
        } else {
          // Third shape, hours:minutes:seconds with an optional dotted fraction, reached only when
          // the second shape did not match: "1:02:03.5" gives 3600000 + 120000 + 3000 + 500 =
          // 3723500.
          MatchResult hmsFrac = timeHmsFracPattern.find(body, 0);
          if (hmsFrac != null) {
            long hours = Long.parseLong((String) hmsFrac.getGroupValues().get(1));
            long minutes = Long.parseLong((String) hmsFrac.getGroupValues().get(2));
            long seconds = Long.parseLong((String) hmsFrac.getGroupValues().get(3));
            return minutes < 60L && seconds < 60L
                ? hours * (long) 3600000 + minutes * (long) 60000 + seconds * (long) 1000 + instance.parseMillis((String) hmsFrac.getGroupValues().get(4))
                : null;
          } else {
            return null;
          }
        }
      }
    }
  }

  /**
   * Decomposes with NFKD so accents become separate combining marks in U+0300 to U+036F, then
   * deletes those marks, turning "é" into "e"; a null input is treated as empty.
   */
  private final String stripDiacritics(String text) {
    Regex pattern = diacriticPattern;
    if (text == null) {
      text = "";
    }

    String normalized = Normalizer.normalize(text, Normalizer.Form.NFKD);
    return pattern.replace(normalized, "");
  }

  /** Builds a [LyricsQuery] from raw player metadata, parsing an embedded `Artist - Title`. */
  public final LyricsQuery buildTrackQuery(String rawTitle, String rawArtist, String rawAlbum, Long durationMs) {
    String title = rawTitle != null ? rawTitle : "";
    title = StringsKt.trim(title).toString();
    String artist = rawArtist != null ? rawArtist : "";
    artist = StringsKt.trim(artist).toString();
    String album = rawAlbum != null ? rawAlbum : "";
    album = StringsKt.trim(album).toString();
    // Removes a trailing bitrate tag and then trailing spaces or underscores: "Song_320kbps" and
    // "Song [128k]" both become "Song".
    String cleanTitle = StringsKt.trim(trailingSpacePattern.replace(bitratePattern.replace(title, ""), "")).toString();
    boolean artistMissing;
    // The artist counts as missing when blank or when it contains a standalone unknown-style word
    // such as "Unknown"; only then is a title of the form "Artist - Title" split.
    if (artist.length() != 0 && !unknownPattern.containsMatchIn(artist)) {
      artistMissing = false;
    } else {
      artistMissing = true;
    }

    boolean confidentArtist = !artistMissing;
    if (artistMissing) {
      MatchResult match = artistTitlePattern.find(cleanTitle, 0);
      if (match != null) {
        // The lazy first group splits at the first spaced hyphen or en dash: "Band - Song - Live"
        // gives artist "Band" and title "Song - Live". confidentArtist stays false even after a
        // split, which keeps buildGetUrl from using the guessed artist.
        artist = StringsKt.trim((String) match.getGroupValues().get(1)).toString();
        cleanTitle = StringsKt.trim((String) match.getGroupValues().get(2)).toString();
      }
    }

    Regex unknown = unknownPattern;
    // Re-checked after the split, so an unsplit "Unknown Artist" is sent as an empty artist; the
    // album gets the same treatment.
    String nonUnknownArtist = unknown.containsMatchIn(artist) ? "" : artist;
    String nonUnknownAlbum = unknown.containsMatchIn(album) ? "" : album;
    Iterable parts = (Iterable) CollectionsKt.listOf(new String[]{cleanTitle, nonUnknownArtist});
    Collection nonEmptyParts = new ArrayList<>();
    for (Object part : parts) {
      if (((String) part).length() > 0) {
        nonEmptyParts.add(part);
      }
    }
    // Free text is title then artist, empty parts skipped and whitespace runs collapsed: title
    // "Song" and artist "Band" give "Song Band".
    String freeText = StringsKt.trim(whitespacePattern.replace(
            CollectionsKt.joinToString(nonEmptyParts, " ", "", "", -1, "...", null),
            " "
        )).toString();

    // A null duration becomes 0, which later disables the duration parameter in buildGetUrl and
    // the duration window in pickBestMatch.
    return new LyricsQuery(cleanTitle, nonUnknownArtist, nonUnknownAlbum, durationMs != null ? durationMs : 0L, freeText, confidentArtist);
  }

  /**
   * Builds the `/api/get` URL for the precise lookup. `null` when the artist is not confident or
   * the cleaned title or the artist is empty.
   */
  public final String buildGetUrl(LyricsQuery q) throws UnsupportedEncodingException {
    String title = StringsKt.trim(instance.cleanForSearch(q.getTitle())).toString();
    String artist = StringsKt.trim(q.getArtist()).toString();
    // The title is cleaned here, but the artist is only trimmed and the album is used as stored.
    if (q.getConfidentArtist() && title.length() > 0 && artist.length() > 0) {
      StringBuilder url = new StringBuilder(baseUrl() + "/api/get?track_name=" + instance.urlEncode(title) + "&artist_name=" + instance.urlEncode(artist));
      if (q.getAlbum().length() > 0) {
        url.append("&album_name=");
        url.append(instance.urlEncode(q.getAlbum()));
      }

      if (q.getDurationMs() > 0L) {
        url.append("&duration=");
        // Duration is sent in whole seconds, rounded half up: 215400 ms gives 215 and 215500 ms
        // gives 216.
        long seconds = MathKt.roundToLong((double) q.getDurationMs() / (double) 1000.0F);
        url.append(seconds);
      }

      return url.toString();
    } else {
      return null;
    }
  }

  /**
   * Builds the `/api/search` URL used when the precise lookup finds nothing. Searches the cleaned
   * free text, falling back to the cleaned title; `null` when both are empty.
   */
  public final String buildSearchUrl(LyricsQuery q) throws UnsupportedEncodingException {
    String title = instance.cleanForSearch(q.getTitle());
    String cleanFree = instance.cleanForSearch(q.getFreeText());
    // Prefers the cleaned free text, which also carries the artist, and uses the cleaned title
    // only when the free text cleans to nothing.
    String trackName = cleanFree.length() == 0 ? title : cleanFree;
    if (title.length() == 0 && trackName.length() == 0) {
      return null;
    } else {
      return baseUrl() + "/api/search?q=" + instance.urlEncode(trackName);
    }
  }

  /** Cache JSON recording an attempt that found nothing. */
  public final String buildAttemptJson(long now) throws JSONException {
    // Records only that a lookup was tried and when; toCacheJson writes the same two keys
    // alongside the lyrics.
    String json = (new JSONObject()).put("attempted", true).put("fetchedAt", now).toString();
    return json;
  }

  /**
   * Parses LRC text into time-ordered lines. Multi-stamp rows (`[00:01.00][00:05.00]text`)
   * expand to one line per timestamp; the stamps are stripped from the visible text, as are
   * enhanced-LRC per-word markers (`<00:13.20>`). Unparsable stamps are skipped.
   */
  public final List parseSyncedLyrics(String lrc) {
    if (lrc != null && lrc.length() != 0) {
      List lines = (List) (new ArrayList());

      // Splits on CRLF, lone CR or LF, so all three line-ending styles give the same rows; empty
      // rows are skipped.
      for (String raw : (List<String>) lineBreakPattern.split(lrc, 0)) {
        if (raw.length() != 0) {
          List stamps = (List) (new ArrayList());
          int lastStampEnd = 0;

          // The stamp pattern accepts only digits, colons and dots inside brackets, so tags such
          // as "[ar:Name]" never match and such rows produce no lines.
          for (Iterator stampMatches = lrcTimePattern.findAll(raw, 0).iterator(); stampMatches.hasNext();) {
            MatchResult stamp = (MatchResult) stampMatches.next();
            Long ms = parseTimestamp((String) stamp.getGroupValues().get(1));
            if (ms != null) {
              stamps.add(ms);
              // Only stamps that parse move the text start, so the text is whatever follows the
              // last valid stamp: "[00:01.00]a[00:02.00]b" yields two lines both reading "b".
              lastStampEnd = stamp.getRange().getLast() + 1;
            }
          }

          if (!stamps.isEmpty()) {
            String text = wordTimePattern.replace(raw.substring(lastStampEnd), "");
            text = StringsKt.trim(text).toString();
            Iterator stampIterator = stamps.iterator();

            while (stampIterator.hasNext()) {
              long time = ((Number) stampIterator.next()).longValue();
              lines.add(new LrcLine(time, text));
            }
          }
        }
      }

      // sortedWith is stable, so lines with equal times keep their order in the text.
      return CollectionsKt.sortedWith(lines, new ByTime());
    } else {
      return CollectionsKt.emptyList();
    }
  }

  /**
   * Among the results within 5 s of the track's duration, prefers those with synced lyrics, then
   * the closest duration. Otherwise, or when no duration is known, the first result is taken.
   */
  public final JSONObject pickBestMatch(List results, long targetMs) {
    if (results.isEmpty()) {
      return null;
    } else {
      JSONObject first = (JSONObject) results.get(0);
      if (targetMs > 0L) {
        // Works in whole seconds because entry durations are compared against it in seconds: a
        // target of 215400 ms becomes 215.
        long target = MathKt.roundToLong((double) targetMs / (double) 1000.0F);
        Iterable candidates = (Iterable) results;
        ArrayList scored = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(candidates, 10));
        for (JSONObject it : (Iterable<JSONObject>) candidates) {
          double duration = 0.0;
          // A missing or NaN duration counts as 0, so such an entry is near only when the target
          // itself is 5 seconds or less.
          double rawDuration = it.optDouble("duration", 0.0);
          if (!Double.isNaN(rawDuration)) {
            duration = rawDuration;
          }

          Double distance = Math.abs(duration - (double) target);
          CharSequence synced = it.optString("syncedLyrics", "");
          Boolean hasSynced = synced.length() > 0;
          scored.add(new Triple(it, distance, hasSynced));
        }

        Collection near = new ArrayList<>();
        int size = scored.size();
        int i = 0;
        while (i < size) {
          Object item = scored.get(i);
          i++;
          // The 5-second window is inclusive; an entry outside it can only be returned as the
          // first-entry fallback.
          if (((Number) ((Triple) item).getSecond()).doubleValue() <= 5.0) {
            near.add(item);
          }
        }

        // Synced entries first, then the smaller distance: with a target of 215, entries at 230
        // (synced), 212 (plain) and 219 (synced) leave 212 and 219 in the window, and 219 wins
        // because it has synced lyrics.
        List sorted = CollectionsKt.sortedWith(near, new TieBreaker(new ByScoreDescending()));
        if (!sorted.isEmpty()) {
          return (JSONObject) ((Triple) sorted.get(0)).getFirst();
        }
      }

      // Reached when no duration is known or nothing fell inside the window.
      return first;
    }
  }

  /** Serialises a hit for the cache. */
  public final String toCacheJson(LyricsHit hit, long now) throws JSONException {
    JSONArray synced = new JSONArray();

    for (LrcLine line : (List<LrcLine>) hit.getSynced()) {
      synced.put(new JSONObject().put("time", line.getTime()).put("text", line.getText()));
    }

    // Both cache shapes set attempted to true; this one also names lrclib as the source and stores
    // each line as a time and text pair.
    String json = (new JSONObject()).put("synced", synced).put("plain", hit.getPlain()).put("source", "lrclib").put("fetchedAt", now).put("attempted", true).toString();
    return json;
  }

  /** Converts a parsed response object into a [LyricsHit]. `null` when there is nothing usable. */
  public final LyricsHit toLyricsHit(JSONObject json) {
    if (json == null) {
      return null;
    } else if (json.optBoolean("instrumental", false)) {
      return null;
    } else {
      List synced = instance.parseSyncedLyrics(json.optString("syncedLyrics", ""));
      String rawPlain = json.optString("plainLyrics", "");
      String plain = StringsKt.trim(rawPlain).toString();
      if (synced.isEmpty() && plain.length() == 0) {
        return null;
      } else {
        return new LyricsHit(synced, plain);
      }
    }
  }

  /** True when either text, with diacritics stripped, mentions a live, TV or unplugged version. */
  public final boolean matches(String requestedKey, String candidate) {
    // Each text is stripped of accents and the two are joined with a space, so a whole-word hit in
    // either one, such as "Song (Live)", returns true.
    return livePattern.containsMatchIn(stripDiacritics(requestedKey) + " " + stripDiacritics(candidate));
  }

  /**
   * Strips junk from a lookup title: bracketed qualifiers such as "(Official Video)", a
   * pipe-suffixed tag, repeated whitespace, and leading or trailing dashes.
   */
  public final String cleanForSearch(String text) {
    // Junk groups are removed first so the later whitespace collapse and dash trim tidy what
    // remains: "Song - (Official Video)" becomes "Song - " and then "Song".
    String cleaned = parenJunkPattern.replace(text, "");
    cleaned = bracketJunkPattern.replace(cleaned, "");
    // Drops the last pipe and everything after it, turning "Song | Channel" into "Song".
    cleaned = pipeSuffixPattern.replace(cleaned, "");
    cleaned = whitespacePattern.replace(cleaned, " ");
    cleaned = dashTrimPattern.replace(cleaned, "");
    return StringsKt.trim(cleaned).toString();
  }

  static {
    LyricsTools tools = new LyricsTools();
    instance = tools;
    // Whole-word, case-insensitive match for "unknown" and two other-language forms; used both to
    // detect a missing artist and to blank the artist and album.
    unknownPattern = new Regex("\\bunknown\\b|\\bdesconocido\\b|\\bsconosciuto\\b", RegexOption.IGNORE_CASE);
    livePattern = new Regex("\\b(live|tv|unplugged)\\b", RegexOption.IGNORE_CASE);
    bitratePattern = new Regex("[\\s_]*\\[?\\(?\\d{2,4}\\s*k(bps)?\\)?\\]?\\s*$", RegexOption.IGNORE_CASE);
    trailingSpacePattern = new Regex("[\\s_]+$");
    artistTitlePattern = new Regex("^(.+?)\\s+[-\u2013]\\s+(.+)$");
    whitespacePattern = new Regex("\\s+");
    diacriticPattern = new Regex("[\\u0300-\\u036f]");
    // A parenthesised group is removed when any word inside it is one of the listed video or lyric
    // qualifiers, such as "(Lyric Video)" or "(HD)".
    parenJunkPattern = new Regex("\\([^)]*\\b(?:official|hd|hq|4k|8k|audio|video|m\\/?v|music\\s*video|clip|lyric|lyrics|letra|letras|sub\\.?\\s*espa[ñn]ol|sub|subtitulad[oa]|legendado|paroles|with\\s*lyrics)\\b[^)]*\\)", RegexOption.IGNORE_CASE);
    bracketJunkPattern = new Regex("\\[[^\\]]*\\b(?:official|hd|hq|4k|8k|audio|video|m\\/?v|music\\s*video|clip|lyric|lyrics|letra|letras|sub\\.?\\s*espa[ñn]ol|sub|subtitulad[oa]|legendado|paroles|with\\s*lyrics)\\b[^\\]]*\\]", RegexOption.IGNORE_CASE);
    pipeSuffixPattern = new Regex("\\s*\\|\\s*[^|]+$");
    dashTrimPattern = new Regex("^[\\s\\-\u2013\u2014]+|[\\s\\-\u2013\u2014]+$");
    lrcTimePattern = new Regex("\\[([0-9:.]+)\\]");
    wordTimePattern = new Regex("<\\d{1,3}:\\d{2}(?::\\d{1,3}|\\.\\d{1,3})?>");
    lineBreakPattern = new Regex("\\r\\n?|\\n");
    timeMmSsPattern = new Regex("^(\\d{1,2}):(\\d{2})(?:\\.(\\d{1,3}))?$");
    timeMinSecFracPattern = new Regex("^(\\d{1,3}):(\\d{2}):(\\d{1,3})$");
    timeHmsFracPattern = new Regex("^(\\d{1,2}):(\\d{1,2}):(\\d{2})(?:\\.(\\d{1,3}))?$");
  }
}
