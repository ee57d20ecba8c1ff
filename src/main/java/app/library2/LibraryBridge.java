/*
 * Answers library read queries as Capacitor JSObject results, each tagged with the store revision
 * its data belongs to. Most public methods hand a static helper to wrapQuery. That helper either
 * pages through LibraryStore directly or runs DAO reads through readConsistent, which returns the
 * data together with a revision that stayed unchanged while it was read. Track rows always go
 * through ServerTrackMapper via mapTracks, and pages are built by LibraryJsonMapper, so every
 * endpoint builds its answer the same way.
 */
package app.library2;

import com.jalvirix.librarydb.db.ArtistAlbumRow;
import com.jalvirix.librarydb.db.BrowseMode;
import com.jalvirix.librarydb.db.ExternalLibraryEntity;
import com.jalvirix.librarydb.db.ImportedPlaylistFileEntity;
import com.jalvirix.librarydb.db.LetterStart;
import com.jalvirix.librarydb.db.LibraryDatabase;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.LibrarySection;
import com.jalvirix.librarydb.db.LyricsEntity;
import com.jalvirix.librarydb.db.MetaDao;
import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.Page;
import com.jalvirix.librarydb.db.PlaylistDao;
import com.jalvirix.librarydb.db.PlaylistEntity;
import com.jalvirix.librarydb.db.PlaylistItemRef;
import com.jalvirix.librarydb.db.SortField;
import com.jalvirix.librarydb.db.TrackDao;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackUserData;
import com.jalvirix.librarydb.db.TrackUserEntity;
import com.jalvirix.librarydb.db.UserDao;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.KotlinNothingValueException;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.library3.TrackKeys;

import kotlin.ranges.RangesKt;

public final class LibraryBridge {
   /**
    * All reads, revisions and the pending-changes fallback come from this one store; the bridge
    * keeps no state of its own between calls.
    */
   /** Rows read for a smart list before it is sliced into pages. */
   private static final int SMART_LIST_LIMIT = 500;
   private final LibraryStore store;

   public LibraryBridge(LibraryStore store) {
      this.store = store;
   }

   /**
    * The store does the paging, so total and revision come from the returned Page rather than from
    * readConsistent.
    */
   private static final JSObject sortedTracksJson(LibraryBridge bridge, SortField sort, PageArgs args, boolean includeLyrics) {
      return bridge.pagedJson(bridge.store.trackPage(sort, args.getOffset(), args.getLimit()), includeLyrics);
   }

   /**
    * The filtered list is read whole in one consistent pass and returned unpaged (null args), so
    * total equals the number of rows found.
    */
   private static final JSObject searchTracksJson(LibraryBridge bridge, boolean includeLyrics, String userKey, String disc, String albumId) {
      TrackDao dao = bridge.database().trackDao();
      Pair result = bridge.readConsistent(() -> findTracksByFilter(userKey, disc, dao, albumId));
      return bridge.pagedResult((List)result.getFirst(), ((Number)result.getSecond()).longValue(), (PageArgs)null, includeLyrics);
   }

   private final List mapTracks(List rows, boolean includeLyrics) {
      return ServerTrackMapper.Companion.forStore(this.store).mapTracks(rows, includeLyrics);
   }

   /**
    * Branch order decides the query: userKey with disc wins, then userKey alone, and only when
    * userKey is null is albumId checked by requireArg. Example: userKey "u1" and disc null call
    * tracksByUserKey("u1") and ignore albumId.
    */
   private static final List findTracksByFilter(String userKey, String disc, TrackDao dao, String albumId) {
      if (userKey != null && disc != null) {
         return dao.tracksByMatchKey(userKey, disc);
      } else if (userKey != null) {
         return dao.tracksByUserKey(userKey);
      } else {
         String albumKey = PageArgs.Companion.requireNonBlank("albumKey", albumId);
         if (disc != null) {
            return dao.tracksByAlbumAndArtist(albumKey, disc);
         } else {
            return dao.albumsByArtistKey(albumKey);
         }
      }
   }

   /**
    * Every wrapped public query goes through ContentRevisions.writeWithRevision with this store;
    * getMetaSummary, getTracks, getUserData, libraryTracks and the plain DAO lookups (external
    * libraries, imported playlists, lyrics, migration status) do not.
    */
   private final JSObject wrapQuery(Function0 read) {
      return ContentRevisions.writeWithRevision(this.store, read);
   }

   private static final JSObject albumsJson(LibraryBridge bridge, BrowseMode order, PageArgs args) {
      LibraryJsonMapper mapper = LibraryJsonMapper.INSTANCE;
      return mapper.mappedPageToJs(bridge.store.browseAlbums(order, args.getOffset(), args.getLimit()), new AlbumMapper(mapper));
   }

   /**
    * Runs inside readConsistent, so the counts and meta values belong to one revision; a missing
    * user_data_revision entry is reported as 0.
    */
   private static final JSObject buildMetaSummary(LibraryBridge bridge, MetaDao metaDao) {
      JSObject meta = new JSObject();
      meta.put("songs", bridge.store.countPlayable());
      meta.put("albums", bridge.store.countAlbums());
      meta.put("artists", bridge.store.countArtists());
      meta.put("genres", bridge.store.countGenres());
      Long userDataRevision = metaDao.findValue("user_data_revision");
      meta.put("userDataRevision", userDataRevision != null ? userDataRevision.longValue() : 0L);
      meta.put("pendingRecompute", metaDao.count());
      return meta;
   }

   /**
    * The page and the count are taken in the same consistent read, so they cannot straddle a
    * revision change; note that limit is passed before offset here.
    */
   private static final Pair tracksWithCount(TrackDao dao, PageArgs args) {
      return TuplesKt.to(dao.pagedNonRemoteTracks(args.getLimit(), args.getOffset()), dao.countArtists());
   }

   /**
    * The output follows the order of the normalized id list, not the DAO's order, and ids with no
    * track are dropped silently. Example: ids [b, a, x] with tracks only for a and b give items
    * [b, a] and total 2.
    */
   private static final JSObject tracksByIds(List ids, LibraryBridge bridge, boolean includeLyrics) {
      List distinct = PageArgs.Companion.requireIds(ids);
      Pair result = bridge.readConsistent(() -> tracksById(bridge, distinct));
      Map byId = (Map)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      ArrayList found = new ArrayList();

      for (String id : (Iterable<String>)distinct) {
         TrackEntity track = (TrackEntity)byId.get(id);
         if (track != null) {
            found.add(track);
         }
      }

      return bridge.pagedResult(found, revision, (PageArgs)null, includeLyrics);
   }

   /**
    * requireArg checks artistKey before any read. Album rows map one-for-one, and the total is the
    * full row count because this listing is never paged.
    */
   private static final JSObject artistBrowseJson(String artistKey, LibraryBridge bridge) {
      String key = PageArgs.Companion.requireNonBlank("artistKey", artistKey);
      Pair result = bridge.readConsistent(() -> browseByKey(bridge, key));
      List albums = (List)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      LibraryJsonMapper mapper = LibraryJsonMapper.INSTANCE;
      ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(albums, 10));

      for (ArtistAlbumRow row : (Iterable<ArtistAlbumRow>)albums) {
         items.add(mapper.albumSummaryToJs(row));
      }

      return mapper.pageItemsToJs(items, albums.size(), revision);
   }

   /**
    * Builds the id-to-track lookup that tracksByIds uses to restore request order; if the DAO
    * returned one id twice, the later row replaces the earlier one.
    */
   private static final Map tracksById(LibraryBridge bridge, List distinct) {
      Iterable tracks = (Iterable)bridge.database().trackDao().getTracksByIds(distinct);
      int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(tracks, 10)), 16);
      Map byId = new LinkedHashMap(capacity);

      for (Object track : tracks) {
         byId.put(((TrackEntity)track).getId(), track);
      }

      return byId;
   }

   private static final List browseByKey(LibraryBridge bridge, String key) {
      return bridge.database().browseDao().artistAlbumsPage(key);
   }

   /**
    * Writes only non-default values, so a missing key means zero or false to the reader; the four
    * containers are shared across calls and filled in place.
    */
   private static final void putUserTrackFields(JSObject rating, JSArray fav, JSObject stats, JSObject positions, String key, int ratingValue, boolean favorite, int plays, long lastPlayedAt, long positionMs) {
      if (ratingValue > 0) {
         rating.put(key, ratingValue);
      }

      if (favorite) {
         fav.put(key);
      }

      // A stats entry appears when either the play count or the last-played time is positive, and
      // it always carries both fields.
      if (plays > 0 || lastPlayedAt > 0L) {
         stats.put(key, (new JSObject()).put("playCount", plays).put("lastPlayedAt", lastPlayedAt));
      }

      if (positionMs > 0L) {
         // Converts milliseconds to seconds as a fraction: 90500 ms becomes 90.5.
         positions.put(key, positionMs / 1000.0);
      }

   }

   /**
    * Paged by the store, like albums, with each artist mapped through ArtistMapper.
    */
   private static final JSObject artistsJson(LibraryBridge bridge, PageArgs args) {
      LibraryJsonMapper mapper = LibraryJsonMapper.INSTANCE;
      return mapper.mappedPageToJs(bridge.store.browseAlbumsCover(args.getOffset(), args.getLimit()), new ArtistMapper(mapper));
   }

   /**
    * Both lists are read in one consistent pass, so library and external user data share one
    * revision.
    */
   private static final Pair userTrackStats(UserDao userDao) {
      return TuplesKt.to(userDao.getAllTrackUsers(), userDao.getAllUserKeys());
   }

   // Retries the read until the store revision is unchanged across it, then falls back to a read under the store's lock.
   private final Pair readConsistent(Function0 read) {
      // At most three optimistic attempts; an attempt counts only if the revision sampled before
      // and after the read match. For example, 7 before and 8 after is thrown away and retried.
      for(int i = 0; i < 3; ++i) {
         long rev = this.store.revision();
         // The read may run up to four times in all, so it must not have side effects.
         Object value = read.invoke();
         if (this.store.revision() == rev) {
            return TuplesKt.to(value, rev);
         }
      }

      // Reached only after three attempts each saw the revision change; the read then runs inside
      // withChanges instead.
      return (Pair)this.store.writer().execute(changes -> readConsistentLocked(read, this, (PendingChanges)changes));
   }

   /**
    * The value is read first and the revision second, with no before-and-after comparison.
    */
   private static final Pair readConsistentLocked(Function0 read, LibraryBridge bridge, PendingChanges it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return TuplesKt.to(read.invoke(), bridge.store.revision());
   }

   /**
    * An empty page with total 0 at the current revision, used when the otg smart list finds no
    * playlist.
    */
   private final JSObject emptyResult() {
      return LibraryJsonMapper.INSTANCE.pageItemsToJs(CollectionsKt.emptyList(), 0, this.store.revision());
   }

   /**
    * Page and count come from one consistent read; as in tracksWithCount, limit precedes offset.
    */
   private static final Pair tracksInLibrary(TrackDao dao, String libraryId, PageArgs args) {
      return TuplesKt.to(dao.pagedTracksByGenre(libraryId, args.getLimit(), args.getOffset()), dao.countTracksByAlbum(libraryId));
   }

   private static final JSObject genreTracksJson(String genreKey, LibraryBridge bridge, PageArgs args, boolean includeLyrics) {
      String name = PageArgs.Companion.requireNonBlank("genreKey", genreKey);
      // requireArg checks genreKey before the store pages the genre's tracks.
      return bridge.pagedJson(bridge.store.genrePage(name, args.getOffset(), args.getLimit()), includeLyrics);
   }

   private static final JSObject allTracksJson(PageArgs args, LibraryBridge bridge) {
      // With null args the whole listing is requested from offset 0 with Integer.MAX_VALUE as the
      // limit; items map through GenreMapper.
      Page page = args != null ? bridge.store.playlistsPage(args.getOffset(), args.getLimit()) : bridge.store.playlistsPage(0, Integer.MAX_VALUE);
      LibraryJsonMapper mapper = LibraryJsonMapper.INSTANCE;
      return mapper.mappedPageToJs(page, new GenreMapper(mapper));
   }

   private final LibraryDatabase database() {
      return this.store.database();
   }

   private static final JSObject listQueryJson(LibraryBridge bridge, String list, String genreKey, String artistKey) {
      return bridge.listResult(list, genreKey, artistKey);
   }

   /**
    * Each LetterStart becomes one entry, in the order given. Total is the sum of bucket counts,
    * not the number of buckets: buckets A(3) and B(5) give two letters and total 8.
    */
   private final JSObject buildLetterIndex(List buckets, long revision) {
      JSArray letters = new JSArray();

      for (LetterStart bucket : (List<LetterStart>)buckets) {
         letters.put(LibraryJsonMapper.INSTANCE.letterBucketToJs(bucket.getLetter(), bucket.getCount(), bucket.getRow()));
      }

      JSObject index = (new JSObject()).put("letters", letters);
      int total = 0;

      for (LetterStart bucket : (List<LetterStart>)buckets) {
         total += bucket.getCount();
      }

      JSObject result = index.put("total", total).put("revision", revision);
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   private final JSObject listResult(String list, String genreKey, String artistKey) {
      // Without a usable genreKey or artistKey, the list name picks the section whose letter index
      // is returned.
      if ((genreKey == null || StringsKt.isBlank((CharSequence)genreKey)) && (artistKey == null || StringsKt.isBlank((CharSequence)artistKey))) {
         // A null list defaults to songs. Matching ignores case using Locale.ROOT, so "Albums"
         // selects ALBUMS, while "tracks" fails with a message naming the allowed values.
         String name = list != null ? list.toLowerCase(Locale.ROOT) : null;
         LibrarySection kind;
         switch(name != null ? name : "songs") {
            case "albums":
               kind = LibrarySection.ALBUMS;
               break;
            case "songs":
               kind = LibrarySection.SONGS;
               break;
            case "artists":
               kind = LibrarySection.ARTISTS;
               break;
            default:
               PageArgs.Companion.invalidArgument("unknown list '" + list + "' (songs|albums|artists)");
               // The throw after fail means the switch never continues with kind unassigned.
               throw new KotlinNothingValueException();
         }

         LibrarySection section = kind;
         Pair result = this.readConsistent(() -> sectionLetterStarts(this, section));
         return this.buildLetterIndex((List)result.getFirst(), ((Number)result.getSecond()).longValue());
      } else {
         // Key filters apply only to songs; a null list passes as songs.
         if (list != null) {
            String name = list.toLowerCase(Locale.ROOT);
            if (!Intrinsics.areEqual(name, "songs")) {
               PageArgs.Companion.invalidArgument("genreKey / artistKey only filter list 'songs'");
               throw new KotlinNothingValueException();
            }
         }

         // Reached only when at least one key is usable, so this test fails only when both are:
         // one key filters, two keys are rejected.
         if (genreKey == null || StringsKt.isBlank((CharSequence)genreKey) || artistKey == null || StringsKt.isBlank((CharSequence)artistKey)) {
            Pair result = this.readConsistent(() -> keyedLetterStarts(genreKey, this, artistKey));
            return this.buildLetterIndex((List)result.getFirst(), ((Number)result.getSecond()).longValue());
         } else {
            PageArgs.Companion.invalidArgument("pass genreKey or artistKey, not both");
            throw new KotlinNothingValueException();
         }
      }
   }

   private static final List keyedLetterStarts(String genreKey, LibraryBridge bridge, String artistKey) {
      // A usable genreKey wins; otherwise artistKey is the usable one, because listResult only
      // calls this after finding one of the two set.
      if (genreKey != null && !StringsKt.isBlank((CharSequence)genreKey)) {
         return bridge.store.letterIndex("genre", genreKey);
      } else {
         LibraryStore store = bridge.store;
         Intrinsics.checkNotNull(artistKey);
         return store.letterIndex("artist", artistKey);
      }
   }

   private static final List sectionLetterStarts(LibraryBridge bridge, LibrarySection kind) {
      return bridge.store.sectionLetters(kind);
   }

   private static final JSObject playlistIdsJson(String id, LibraryBridge bridge) {
      String playlistId = PageArgs.Companion.requireNonBlank("id", id);
      Pair result = bridge.readConsistent(() -> playlistEntries(bridge, playlistId));
      List entries = (List)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      JSArray ids = new JSArray();

      // The stored track id is preferred; failing that, an id is derived from the user key and
      // origin kind. Entries that yield neither are left out, so ids can be shorter than the
      // playlist.
      for (PlaylistItemRef entry : (List<PlaylistItemRef>)entries) {
         String origin = entry.getTrackId();
         if (origin == null) {
            origin = TrackKeys.INSTANCE.originFromKey(entry.getUserKey(), entry.getOriginKind());
         }

         if (origin != null) {
            ids.put(origin);
         }
      }

      JSObject idsResult = (new JSObject()).put("ids", ids).put("revision", revision);
      Intrinsics.checkNotNullExpressionValue(idsResult, "put(...)");
      return idsResult;
   }

   private static final List playlistEntries(LibraryBridge bridge, String id) {
      return bridge.database().playlistDao().listFilesForServer(id);
   }

   private static final JSObject playlistTracksBridge(LibraryBridge bridge, String id, PageArgs args, boolean includeLyrics) {
      return bridge.playlistTracks(id, args, includeLyrics);
   }

   private final JSObject playlistTracks(String id, PageArgs args, boolean includeLyrics) {
      String playlistId = PageArgs.Companion.requireNonBlank("id", id);
      // Also serves the otg smart list; requireArg checks the id before the store pages it.
      return this.pagedJson(this.store.playlistPage(playlistId, args.getOffset(), args.getLimit()), includeLyrics);
   }

   /**
    * Playlists keep the DAO's order, each with its item count; total is the number of playlists.
    */
   private static final JSObject allPlaylistsJson(LibraryBridge bridge) {
      PlaylistDao playlistDao = bridge.database().playlistDao();
      Pair result = bridge.readConsistent(() -> playlistsWithCounts(bridge, playlistDao));
      List pairs = (List)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      LibraryJsonMapper mapper = LibraryJsonMapper.INSTANCE;
      ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));

      for (Pair pair : (Iterable<Pair>)pairs) {
         PlaylistEntity pl = (PlaylistEntity)pair.getFirst();
         int count = ((Number)pair.getSecond()).intValue();
         items.add(LibraryJsonMapper.INSTANCE.playlistToJs(pl, count));
      }

      return mapper.pageItemsToJs(items, pairs.size(), revision);
   }

   private static final List playlistsWithCounts(LibraryBridge bridge, PlaylistDao playlistDao) {
      Map counts = bridge.store.playlistCounts();
      Iterable playlists = (Iterable)playlistDao.listPlaylists();
      ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(playlists, 10));

      for (PlaylistEntity pl : (Iterable<PlaylistEntity>)playlists) {
         Integer count = (Integer)counts.get(pl.getId());
         // A playlist missing from the counts map is reported with count 0; the counts and the
         // playlist list are read in the same consistent pass.
         result.add(TuplesKt.to(pl, count != null ? count.intValue() : 0));
      }

      return result;
   }

   private static final JSObject searchLibraryJson(LibraryBridge bridge, String q, boolean includeLyrics) {
      // A null query is searched as an empty string, leaving searchPage's defaults for the
      // arguments not passed.
      Page page = bridge.store.searchTracks(q != null ? q : "", 500);
      return bridge.pagedJson(page, includeLyrics);
   }

   private static final JSObject smartListBridge(LibraryBridge bridge, String id, PageArgs args, boolean includeLyrics) {
      return bridge.smartList(id, args, includeLyrics);
   }

   private final JSObject smartList(String id, PageArgs args, boolean includeLyrics) {
      TrackDao dao = this.database().trackDao();
      CharSequence lowered = PageArgs.Companion.requireNonBlank("id", id).toLowerCase(Locale.ROOT);
      // Keep only letters and digits, so "Five Stars" and "five-stars" resolve to the same list.
      StringBuilder builder = new StringBuilder();
      int length = lowered.length();

      for (int i = 0; i < length; i++) {
         char ch = lowered.charAt(i);
         if (Character.isLetterOrDigit(ch)) {
            builder.append(ch);
         }
      }

      // The normalized key picks the list: "Recently Added" becomes "recentlyadded". Five stars,
      // top rated, otg and hi-res are paged by the store; every other key goes to smartListTracks,
      // whose list is read whole and sliced in memory by pagedResult.
      String key = builder.toString();
      switch(key) {
         case "fivestars":
            return this.pagedJson(this.store.tracksByRating(args.getOffset(), args.getLimit()), includeLyrics);
         case "toprated":
            return this.pagedJson(this.store.tracksPage(args.getOffset(), args.getLimit()), includeLyrics);
         case "otg":
            PlaylistEntity otg = (PlaylistEntity)CollectionsKt.firstOrNull(this.database().playlistDao().listPlaylistItems("otg"));
            // When the otg lookup yields null, an empty page at the current revision comes back
            // instead of an error.
            return otg == null ? this.emptyResult() : this.playlistTracks(otg.getId(), args, includeLyrics);
         case "hires":
            return this.pagedJson(this.store.hiResPage(args.getOffset(), args.getLimit()), includeLyrics);
         default:
            Pair result = this.readConsistent(() -> smartListTracks(key, dao, id));
            return this.pagedResult((List)result.getFirst(), ((Number)result.getSecond()).longValue(), args, includeLyrics);
      }
   }

   private static final List smartListTracks(String key, TrackDao dao, String id) {
      // An unknown key fails with the caller's original id in the message, not the normalized key.
      switch(key) {
         case "mostplayed":
            return dao.mostPlayed(SMART_LIST_LIMIT);
         case "neverplayed":
            return dao.neverPlayed(SMART_LIST_LIMIT);
         case "recentlyadded":
            return dao.recentlyAdded(SMART_LIST_LIMIT);
         case "recentlyplayed":
            return dao.recentlyPlayed(SMART_LIST_LIMIT);
         default:
            PageArgs.Companion.invalidArgument("unknown smart list '" + id + "'");
            throw new KotlinNothingValueException();
      }
   }

   private final JSObject pagedResult(List rows, long revision, PageArgs args, boolean includeLyrics) {
      // With null args the rows are returned as they are; otherwise they are cut by offset and
      // limit. Total is always rows.size() before slicing: 50 rows with offset 40 and limit 20
      // give 10 items and total 50.
      List sliced = args == null ? rows : CollectionsKt.take((Iterable)CollectionsKt.drop((Iterable)rows, args.getOffset()), args.getLimit());
      return LibraryJsonMapper.INSTANCE.pageItemsToJs(this.mapTracks(sliced, includeLyrics), rows.size(), revision);
   }

   /**
    * The Page already carries its own total and revision, so only the items need mapping.
    */
   private final JSObject pagedJson(Page page, boolean includeLyrics) {
      return LibraryJsonMapper.INSTANCE.pageItemsToJs(this.mapTracks(page.items(), includeLyrics), page.total(), page.revision());
   }

   public final JSObject queryTracksSorted(SortField sort, PageArgs args, boolean includeLyrics) {
      Intrinsics.checkNotNullParameter(sort, "sort");
      Intrinsics.checkNotNullParameter(args, "args");
      // Public entry points hand a static helper to wrapQuery, so requireArg checks and reads all
      // run inside the wrapped call.
      return this.wrapQuery(() -> sortedTracksJson(this, sort, args, includeLyrics));
   }

   public final JSObject searchTracks(String albumId, String userKey, String disc, boolean includeLyrics) {
      return this.wrapQuery(() -> searchTracksJson(this, includeLyrics, userKey, disc, albumId));
   }

   public final JSObject listAlbums(BrowseMode order, PageArgs args) {
      Intrinsics.checkNotNullParameter(order, "order");
      Intrinsics.checkNotNullParameter(args, "args");
      return this.wrapQuery(() -> albumsJson(this, order, args));
   }

   public final JSObject getMetaSummary() {
      MetaDao metaDao = this.database().metaDao();
      Pair result = this.readConsistent(() -> buildMetaSummary(this, metaDao));
      JSObject summary = (JSObject)result.getFirst();
      // The counts and revision come from one consistent read; contentRevision is sampled
      // afterwards, straight from the store rather than from that read.
      summary.put("revision", ((Number)result.getSecond()).longValue());
      summary.put("contentRevision", this.store.contentRevision());
      summary.put("recoveredFromCorruption", this.store.getRecovered());
      return summary;
   }

   /**
    * Page rows and the count come from one consistent read, and tracks are always mapped without
    * lyrics.
    */
   public final JSObject getTracks(PageArgs args) {
      Intrinsics.checkNotNullParameter(args, "args");
      TrackDao dao = this.database().trackDao();
      Pair result = this.readConsistent(() -> tracksWithCount(dao, args));
      Pair pageData = (Pair)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      List mapped = this.mapTracks((List)pageData.getFirst(), false);
      return LibraryJsonMapper.INSTANCE.pageItemsToJs(mapped, ((Number)pageData.getSecond()).intValue(), revision);
   }

   public final JSObject getTracksByIds(List ids, boolean includeLyrics) {
      return this.wrapQuery(() -> tracksByIds(ids, this, includeLyrics));
   }

   public final JSObject getArtist(String id) {
      return this.wrapQuery(() -> artistBrowseJson(id, this));
   }

   /**
    * Library tracks are keyed by track id, and external entries by an origin derived from user key
    * and origin kind. Externals with no derivable origin are skipped. Externals are written
    * second, so for a shared key their rating, stats or position can replace earlier values.
    */
   public final JSObject getUserData() {
      UserDao ud = this.database().userDao();
      Pair result = this.readConsistent(() -> userTrackStats(ud));
      Pair pair = (Pair)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      List tracks = (List)pair.getFirst();
      List externals = (List)pair.getSecond();
      JSObject rating = new JSObject();
      JSArray fav = new JSArray();
      JSObject stats = new JSObject();
      JSObject positions = new JSObject();

      for (TrackUserData track : (List<TrackUserData>)tracks) {
         putUserTrackFields(rating, fav, stats, positions, track.getId(), track.getRating(), track.isFavorite(), track.getPlayCount(), track.getLastPlayedAt(), track.getPosition());
      }

      for (TrackUserEntity user : (List<TrackUserEntity>)externals) {
         String origin = TrackKeys.INSTANCE.originFromKey(user.getUserKey(), user.getOriginKind());
         if (origin != null) {
            putUserTrackFields(rating, fav, stats, positions, origin, user.getRating(), user.getFavorite(), user.getPlayCount(), user.getLastPlayedAt(), user.getPosition());
         }
      }

      return (new JSObject()).put("ratings", rating).put("favorites", fav).put("stats", stats).put("positions", positions).put("revision", revision);
   }

   public final JSObject listArtists(PageArgs args) {
      Intrinsics.checkNotNullParameter(args, "args");
      return this.wrapQuery(() -> artistsJson(this, args));
   }

   /**
    * A direct DAO read, not wrapped and carrying no revision.
    */
   public final JSObject listExternalLibraries() {
      JSArray arr = new JSArray();

      for (ExternalLibraryEntity library : this.database().sourceDao().externalLibraries()) {
         arr.put(LibraryEntityMapper.INSTANCE.externalLibraryToJs(library));
      }

      JSObject items = (new JSObject()).put("items", arr);
      Intrinsics.checkNotNullExpressionValue(items, "put(...)");
      return items;
   }

   /**
    * requireArg checks libraryId first; page and count share one consistent read, and tracks are
    * mapped without lyrics.
    */
   public final JSObject libraryTracks(String libraryId, PageArgs args) {
      Intrinsics.checkNotNullParameter(args, "args");
      String id = PageArgs.Companion.requireNonBlank("libraryId", libraryId);
      TrackDao dao = this.database().trackDao();
      Pair result = this.readConsistent(() -> tracksInLibrary(dao, id, args));
      Pair pageData = (Pair)result.getFirst();
      long revision = ((Number)result.getSecond()).longValue();
      List mapped = this.mapTracks((List)pageData.getFirst(), false);
      return LibraryJsonMapper.INSTANCE.pageItemsToJs(mapped, ((Number)pageData.getSecond()).intValue(), revision);
   }

   public final JSObject listGenreTracks(String genreKey, PageArgs args, boolean includeLyrics) {
      Intrinsics.checkNotNullParameter(args, "args");
      return this.wrapQuery(() -> genreTracksJson(genreKey, this, args, includeLyrics));
   }

   /**
    * Null args request the full listing instead of a page.
    */
   public final JSObject listAllTracks(PageArgs args) {
      return this.wrapQuery(() -> allTracksJson(args, this));
   }

   public final JSObject isPlaylistImported(String playlistName) {
      // A null name counts as empty, and an empty name answers false without a DAO lookup.
      String name = playlistName != null ? StringsKt.trim((CharSequence) (CharSequence)playlistName).toString() : null;
      if (name == null) {
         name = "";
      }

      JSObject imported = (new JSObject()).put("imported", name.length() > 0 && this.database().playlistDao().findImportedFile(name) != null);
      Intrinsics.checkNotNullExpressionValue(imported, "put(...)");
      return imported;
   }

   /**
    * Lists every imported playlist file, with no paging and no revision.
    */
   public final JSObject listImportedPlaylists() {
      JSArray arr = new JSArray();

      for (ImportedPlaylistFileEntity file : (List<ImportedPlaylistFileEntity>)this.database().playlistDao().listAllPlaylists()) {
         arr.put(LibraryEntityMapper.INSTANCE.importedPlaylistFileToJs(file));
      }

      JSObject items = (new JSObject()).put("items", arr);
      Intrinsics.checkNotNullExpressionValue(items, "put(...)");
      return items;
   }

   public final JSObject getList(String list, String genreKey, String artistKey) {
      return this.wrapQuery(() -> listQueryJson(this, list, genreKey, artistKey));
   }

   /**
    * Lyrics are looked up by the track's user key, not its id. A missing track, a missing lyrics
    * row or a null parse result all give lyrics as JSONObject.NULL, so the key stays present;
    * userEdited is false when no lyrics row exists.
    */
   public final JSObject getLyrics(String id) {
      id = PageArgs.Companion.requireNonBlank("id", id);
      TrackEntity track = this.database().trackDao().getTrackById(id);
      LyricsEntity lyrics = track != null ? this.database().userDao().findLyrics(track.getUserKey()) : null;
      Object parsed = LibraryJsonMapper.INSTANCE.parseJsonObject(lyrics != null ? lyrics.getJson() : null);
      JSObject result = (new JSObject()).put("lyrics", parsed == null ? JSONObject.NULL : parsed).put("userEdited", lyrics != null && lyrics.getUserEdited());
      Intrinsics.checkNotNullExpressionValue(result, "put(...)");
      return result;
   }

   /**
    * Done only when a positive value is stored, and "at" is added only then, so a stored 0 reads
    * as not done.
    */
   public final JSObject getMigrationStatus() {
      Long migratedAt = this.database().metaDao().findValue("local_migration_done");
      JSObject v = (new JSObject()).put("done", migratedAt != null && migratedAt > 0L);
      if (migratedAt != null && migratedAt > 0L) {
         v.put("at", migratedAt.longValue());
      }

      return v;
   }

   public final JSObject getPlaylistIds(String id) {
      // requireArg checks the id inside the wrapped call; the answer holds only ids and the
      // revision, not track data.
      return this.wrapQuery(() -> playlistIdsJson(id, this));
   }

   public final JSObject getPlaylistTracks(String id, PageArgs args, boolean includeLyrics) {
      Intrinsics.checkNotNullParameter(args, "args");
      return this.wrapQuery(() -> playlistTracksBridge(this, id, args, includeLyrics));
   }

   public final JSObject listPlaylists() {
      return this.wrapQuery(() -> allPlaylistsJson(this));
   }

   public final JSObject searchLibrary(String q, boolean includeLyrics) {
      return this.wrapQuery(() -> searchLibraryJson(this, q, includeLyrics));
   }

   /**
    * The id is matched loosely, ignoring case and non-alphanumeric characters, as smartList shows.
    */
   public final JSObject getSmartList(String id, PageArgs args, boolean includeLyrics) {
      Intrinsics.checkNotNullParameter(args, "args");
      return this.wrapQuery(() -> smartListBridge(this, id, args, includeLyrics));
   }
}
