/*
 * Converts Plex server JSON items into the app's remote track JSON objects and StagePlaylist
 * values. toTrack reads metadata from the item and from the first Media/Part pair that has a part
 * key, builds its id with buildRemoteId, and runs every Plex key through normalizeKey.
 * normalizeKey calls normalizeUrl, which splits a URL into origin, path, query and fragment,
 * percent-encodes them with UrlUtils and drops X-Plex-Token parameters; if that throws, a regex
 * strips the token instead. toPlaylist filters entries down to keyed tracks in the selected
 * library sections and lists their keys. All state is static and final, so the shared INSTANCE
 * needs no call order.
 */
package com.jalvirix.plexauth;

import com.jalvirix.serversync.StagePlaylist;

import java.io.UnsupportedEncodingException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlexMapper {
   public static final PlexMapper INSTANCE = new PlexMapper();
   /**
    * Lowercase names matched exactly against the track's codec, or against its container when the
    * codec is empty.
    */
   private static final Set LOSSLESS_EXTENSIONS;
   /**
    * Prints instants in UTC with milliseconds and a literal trailing Z.
    */
   private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
   private static final Regex SCHEME_PATTERN = new Regex("^https?://", RegexOption.IGNORE_CASE);

   static {
      LOSSLESS_EXTENSIONS = SetsKt.setOf(new String[]{"flac", "alac", "wav", "wave", "aiff", "aif", "ape", "wavpack", "wv"});
   }

   private PlexMapper() {
   }

   /**
    * Returns the tag of the first Genre entry, or "" when Genre is not an array; a non-object
    * first element passes null to JsonHelper.stringOrDefault.
    */
   private final String genreOf(JSONObject item) {
      Object genreValue = item.opt("Genre");
      JSONArray genres;
      if (genreValue instanceof JSONArray) {
         genres = (JSONArray)genreValue;
      } else {
         genres = null;
      }

      if (genres == null) {
         return "";
      }

      JsonHelper helper = JsonHelper.instance;
      Object firstValue = genres.opt(0);
      JSONObject firstGenre;
      if (firstValue instanceof JSONObject) {
         firstGenre = (JSONObject)firstValue;
      } else {
         firstGenre = null;
      }

      return JsonHelper.stringOrDefault(helper, firstGenre != null ? firstGenre.opt("tag") : null, null, 2, null);
   }

   /**
    * Treats the value as seconds since the epoch, so 1.5 becomes 1500 ms; the long cast drops
    * anything below a millisecond, and an Instant out of range is caught and yields "".
    */
   private final String formatAddedAt(JSONObject item, String key) {
      Number seconds = JsonHelper.instance.getNumber(item, key);
      if (seconds == null) {
         return "";
      }

      double secondsValue = seconds.doubleValue();
      // Zero and negative values count as unset, like a missing value.
      if (secondsValue <= 0.0) {
         return "";
      }

      try {
         return DATE_FORMAT.format(Instant.ofEpochMilli((long)(secondsValue * 1000)));
      } catch (Throwable e) {
         return "";
      }
   }

   // Normalizes a Plex URL or path: lowercases scheme and host, drops the default port,
   // encodes path, query and fragment, and removes any X-Plex-Token query parameter.
   private final String normalizeUrl(String key) throws UnsupportedEncodingException {
      // Tabs and line breaks are removed before parsing so they cannot split the scheme, host or
      // path.
      String rest = key.replace("\t", "").replace("\n", "").replace("\r", "");
      boolean absolute = SCHEME_PATTERN.containsMatchIn(rest);
      String origin;
      if (absolute) {
         int schemeEnd = rest.indexOf("://");
         int hostStart = schemeEnd + 3;
         int hostEnd = rest.length();
         for (int i = 0; i < 4; i++) {
            int index = rest.indexOf("/?#\\".charAt(i), hostStart);
            if (index >= 0 && index < hostEnd) {
               hostEnd = index;
            }
         }

         String scheme = rest.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
         String authority = rest.substring(hostStart, hostEnd);
         // Uses the last '@', so an '@' inside the user info stays there; user info keeps its case
         // while the host, which still carries any port, is lowercased.
         int atIndex = authority.lastIndexOf('@');
         String userInfo;
         if (atIndex >= 0) {
            userInfo = authority.substring(0, atIndex + 1);
         } else {
            userInfo = "";
         }

         String host = authority.substring(atIndex + 1).toLowerCase(Locale.ROOT);
         if (host.length() == 0) {
            throw new IllegalArgumentException("empty host");
         }

         String defaultPort;
         if ("https".equals(scheme)) {
            defaultPort = ":443";
         } else {
            defaultPort = ":80";
         }

         origin = scheme + "://" + userInfo + StringsKt.removeSuffix(host, defaultPort);
         rest = rest.substring(hostEnd);
      } else {
         // A scheme-relative reference loses its host entirely and is treated as a path; hostEnd
         // of 2 means nothing follows the two slashes, as in "///a".
         if (rest.startsWith("//") || rest.startsWith("\\\\")) {
            // Scheme-relative reference: skip over the host part
            int hostEnd = rest.length();
            for (int i = 0; i < 4; i++) {
               int index = rest.indexOf("/?#\\".charAt(i), 2);
               if (index >= 0 && index < hostEnd) {
                  hostEnd = index;
               }
            }

            if (hostEnd == 2) {
               throw new IllegalArgumentException("empty host");
            }

            rest = rest.substring(hostEnd);
         }

         origin = "";
      }

      // The fragment is split off before the query, so a '?' after '#' stays in the fragment.
      int hashIndex = rest.indexOf('#');
      String fragment;
      if (hashIndex >= 0) {
         fragment = rest.substring(hashIndex + 1);
         rest = rest.substring(0, hashIndex);
      } else {
         fragment = null;
      }

      int queryIndex = rest.indexOf('?');
      String query;
      if (queryIndex >= 0) {
         query = rest.substring(queryIndex + 1);
         rest = rest.substring(0, queryIndex);
      } else {
         query = null;
      }

      // Backslashes become slashes and relative paths gain a leading '/', so normalizePath always
      // works on a rooted path; the slash is removed again at the end when the key had none.
      String path = rest.replace('\\', '/');
      if (!absolute && !path.startsWith("/")) {
         path = "/" + path;
      }

      String safePath = path.length() == 0 ? "/" : path;
      UrlUtils urls = UrlUtils.INSTANCE;
      String normalizedPath = urls.normalizePath(urls.percentEncodePath(safePath));
      String encodedQuery;
      if (query != null) {
         encodedQuery = urls.percentEncodeQuery(query);
      } else {
         encodedQuery = null;
      }

      // Parameter names are compared case-insensitively, and the query is rebuilt only when a
      // token is present; otherwise the percent-encoded query is kept exactly as it is.
      if (encodedQuery != null) {
         Iterable params = (Iterable)urls.parseQuery(encodedQuery);
         boolean hasToken = false;
         for (Object param : params) {
            String name = ((String)((Pair)param).getFirst()).toLowerCase(Locale.ROOT);
            if ("x-plex-token".equals(name)) {
               hasToken = true;
               break;
            }
         }

         if (hasToken) {
            Collection kept = new ArrayList<>();
            for (Object param : params) {
               String name = ((String)((Pair)param).getFirst()).toLowerCase(Locale.ROOT);
               if (!"x-plex-token".equals(name)) {
                  kept.add(param);
               }
            }

            // Rebuilt pairs are form-encoded by encodeParam; the limit of -1 means no truncation,
            // and an empty result becomes null so no bare '?' is written.
            encodedQuery = CollectionsKt.joinToString(kept, "&", "", "", -1, "...", param -> encodeParam((Pair)param));
            if (encodedQuery.length() == 0) {
               encodedQuery = null;
            }
         }
      }

      String encodedFragment;
      if (fragment != null) {
         encodedFragment = urls.percentEncodeFragment(fragment);
      } else {
         encodedFragment = null;
      }

      // The absolute form writes a query or fragment whenever it is non-null, even if empty; the
      // relative form below also skips empty ones.
      if (absolute) {
         StringBuilder builder = new StringBuilder();
         builder.append(origin);
         builder.append(normalizedPath);
         if (encodedQuery != null) {
            builder.append('?');
            builder.append(encodedQuery);
         }

         if (encodedFragment != null) {
            builder.append('#');
            builder.append(encodedFragment);
         }

         return builder.toString();
      }

      StringBuilder builder = new StringBuilder();
      builder.append(normalizedPath);
      if (encodedQuery != null && encodedQuery.length() != 0) {
         builder.append('?');
         builder.append(encodedQuery);
      }

      if (encodedFragment != null && encodedFragment.length() != 0) {
         builder.append('#');
         builder.append(encodedFragment);
      }

      String relative = builder.toString();
      if (key.startsWith("/")) {
         return relative;
      }

      // Keep relative keys relative
      return new Regex("^/").replaceFirst(relative, "");
   }

   /**
    * Form-encodes the name and the value separately and joins them with '='.
    */
   private static final CharSequence encodeParam(Pair param) {
      UrlUtils urls = UrlUtils.INSTANCE;
      return urls.formEncode((String)param.getFirst()) + "=" + urls.formEncode((String)param.getSecond());
   }

   /**
    * Scans Media then Part in array order and returns the first part with a non-empty key; with no
    * such part it returns two empty objects, so callers' opt lookups give nothing instead of
    * needing null checks.
    */
   private final PlexMapper.MediaPartRef findMediaPart(JSONObject item) {
      for (JSONObject media : (List<JSONObject>)JsonHelper.instance.getObjectList(item, "Media")) {
         for (JSONObject part : (List<JSONObject>)JsonHelper.instance.getObjectList(media, "Part")) {
            if (JsonHelper.stringOrDefault(JsonHelper.instance, part.opt("key"), null, 2, null).length() > 0) {
               return new PlexMapper.MediaPartRef(media, part);
            }
         }
      }

      return new PlexMapper.MediaPartRef(new JSONObject(), new JSONObject());
   }

   /**
    * Leaves the field out of the JSON when the source number is missing.
    */
   private final void putIfNotNull(JSONObject target, String key, Number value) throws JSONException {
      if (value != null) {
         target.put(key, value);
      }

   }

   /**
    * Keeps entries whose type is exactly "track", that have a ratingKey or key, and whose
    * librarySectionID string is among the selected ids; an empty selection keeps every track. Each
    * entry is cast to JSONObject. Track ids are the raw keys, not remote ids.
    */
   public final StagePlaylist toPlaylist(JSONObject item, List entries, String serverId, List selectedSectionIds) {
      Set sectionIds = CollectionsKt.toSet((Iterable)selectedSectionIds);
      ArrayList tracks = new ArrayList<>();
      for (Object entry : (Iterable)entries) {
         JSONObject track = (JSONObject)entry;
         JsonHelper helper = JsonHelper.instance;
         CharSequence trackKey = JsonHelper.stringOrDefault(helper, helper.truthyOr(track.opt("ratingKey"), track.opt("key")), null, 2, null);
         // A missing section id becomes "", which passes only if "" was selected.
         if ("track".equals(track.opt("type")) && trackKey.length() > 0 && (sectionIds.isEmpty() || sectionIds.contains(helper.toStringValue(helper.truthyOr(track.opt("librarySectionID"), ""))))) {
            tracks.add(entry);
         }
      }

      JsonHelper helper = JsonHelper.instance;
      // The id falls back from ratingKey to key to title; serverId "s1" with ratingKey 42 gives
      // "remote:plex:s1:playlist:42".
      String playlistId = this.buildRemoteId(serverId, "playlist:" + JsonHelper.stringOrDefault(helper, helper.truthyOr(item.opt("ratingKey"), helper.truthyOr(item.opt("key"), item.opt("title"))), null, 2, null));
      String title = helper.stringOr(item.opt("title"), "Playlist");
      ArrayList trackIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
      int size = tracks.size();
      int i = 0;
      while (i < size) {
         JSONObject track = (JSONObject)tracks.get(i);
         i++;
         JsonHelper trackHelper = JsonHelper.instance;
         trackIds.add(JsonHelper.stringOrDefault(trackHelper, trackHelper.truthyOr(track.opt("ratingKey"), track.opt("key")), null, 2, null));
      }

      return new StagePlaylist(playlistId, title, trackIds, null, 8, null);
   }

   /**
    * For serverId "abc" and key "17" the result is "remote:plex:abc:17"; colons inside either part
    * are not escaped.
    */
   public final String buildRemoteId(String serverId, String ratingKey) {
      return "remote:plex:" + serverId + ":" + ratingKey;
   }

   public final JSONObject toTrack(JSONObject item, String serverId) {
      try {
         JsonHelper helper = JsonHelper.instance;
         String ratingKey = JsonHelper.stringOrDefault(helper, helper.truthyOr(item.opt("ratingKey"), item.opt("key")), null, 2, null);
         PlexMapper.MediaPartRef mediaPart = this.findMediaPart(item);
         // Artist prefers originalTitle and albumArtist prefers grandparentTitle, each falling
         // back to the other; albumArtist finally falls back to the artist value.
         String artist = helper.stringOr(helper.truthyOr(item.opt("originalTitle"), item.opt("grandparentTitle")), "Unknown Artist");
         String albumArtist = helper.stringOr(helper.truthyOr(item.opt("grandparentTitle"), item.opt("originalTitle")), artist);
         // Media-level values win over part-level ones and are lowercased so they match
         // LOSSLESS_EXTENSIONS.
         String codec = JsonHelper.stringOrDefault(helper, helper.truthyOr(mediaPart.getMedia().opt("audioCodec"), mediaPart.getPart().opt("audioCodec")), null, 2, null).toLowerCase(Locale.ROOT);
         String container = JsonHelper.stringOrDefault(helper, helper.truthyOr(mediaPart.getMedia().opt("container"), mediaPart.getPart().opt("container")), null, 2, null).toLowerCase(Locale.ROOT);
         Number userRatingValue = helper.getNumber(item, "userRating");
         Double userRating;
         if (userRatingValue != null) {
            userRating = userRatingValue.doubleValue();
         } else {
            userRating = null;
         }

         JSONObject track = new JSONObject();
         track.put("id", this.buildRemoteId(serverId, ratingKey));
         track.put("storageMode", "remote");
         track.put("remoteProvider", "plex");
         track.put("remoteServerId", serverId);
         track.put("remoteId", ratingKey);
         track.put("title", helper.stringOr(item.opt("title"), "Unknown Title"));
         track.put("artist", artist);
         track.put("albumArtist", albumArtist);
         track.put("album", helper.stringOr(item.opt("parentTitle"), "Unknown Album"));
         track.put("albumId", JsonHelper.stringOrDefault(helper, item.opt("parentRatingKey"), null, 2, null));
         track.put("genre", this.genreOf(item));
         this.putIfNotNull(track, "year", helper.getNumber(item, "year"));
         this.putIfNotNull(track, "trackNo", helper.getNumber(item, "index"));
         this.putIfNotNull(track, "discNo", helper.getNumber(item, "parentIndex"));
         this.putIfNotNull(track, "duration_ms", helper.getNumber(item, "duration"));
         if (userRating != null) {
            // Plex rates 0-10; map to 0-5 stars
            track.put("rating", (long)Math.max(0.0, Math.min(5.0, Math.floor(userRating.doubleValue() / 2 + 0.5))));
         }

         track.put("createdAt", this.formatAddedAt(item, "addedAt"));
         track.put("plexMetadataKey", this.normalizeKey(item.opt("key")));
         track.put("plexPartKey", this.normalizeKey(mediaPart.getPart().opt("key")));
         // parentThumb is preferred over thumb, and the chosen key is normalized like the other
         // keys.
         track.put("plexThumbKey", this.normalizeKey(helper.truthyOr(item.opt("parentThumb"), item.opt("thumb"))));
         track.put("plexSectionId", JsonHelper.stringOrDefault(helper, item.opt("librarySectionID"), null, 2, null));
         track.put("container", container);
         track.put("codec", codec);
         this.putIfNotNull(track, "bitrate", helper.getNumber(mediaPart.getMedia(), "bitrate"));
         this.putIfNotNull(track, "channels", helper.getNumber(mediaPart.getMedia(), "audioChannels"));
         // Only the codec is checked when it is known, so codec "alac" in container "mp4" is
         // lossless; with neither value known, "lossless" is left out.
         if (codec.length() > 0) {
            track.put("lossless", LOSSLESS_EXTENSIONS.contains(codec));
         } else if (container.length() > 0) {
            track.put("lossless", LOSSLESS_EXTENSIONS.contains(container));
         }

         return track;
      } catch (JSONException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Missing or empty values give "".
    */
   public final String normalizeKey(Object value) {
      String key = JsonHelper.stringOrDefault(JsonHelper.instance, value, null, 2, null);
      if (key.length() == 0) {
         return "";
      }

      try {
         return this.normalizeUrl(key);
      } catch (Exception e) {
         // Fall back to stripping the token textually
         String withoutToken = (new Regex("([?&])X-Plex-Token=[^&#]*", RegexOption.IGNORE_CASE)).replace(key, "$1");
         return new Regex("[?&]$").replace(withoutToken, "");
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original exception propagates unchanged; the declared
      // return type lets callers write "throw sneakyThrow(e)".
      throw (T)thrown;
   }

   /**
    * Holds the media object and the part object chosen by findMediaPart; both are always non-null.
    */
   private static final class MediaPartRef {
      private final JSONObject media;
      private final JSONObject part;

      public MediaPartRef(JSONObject media, JSONObject part) {
         this.media = media;
         this.part = part;
      }

      public final JSONObject getMedia() {
         return this.media;
      }

      public final JSONObject getPart() {
         return this.part;
      }
   }
}
