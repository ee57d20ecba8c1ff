/*
 * Exposes the music library as a tree of browsable media items and maps browsed or searched items
 * back to playback sources. getChildren turns a parent id and a page index into a Window. It then
 * routes the id to the root and tab lists, letter buckets, letter sub-pages or DAO pages. Every
 * track goes through toTrackItem, which drops tracks that have no playable URI. Each query goes
 * through dao() with the remote server ids, and titles come from the swappable Labels.
 * resolveTrackRef, albumRefForQuery and the related methods turn a media id or a query into an
 * AutoSource, falling back to the track's album.
 */
package com.lanrelor.exoplayerradio;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import app.imagecache.TrackResolver;
import app.music.text.MusicSortKeys;
import app.playback.AutoSource;
import app.playback.BrowseMode;
import app.playback.PlaybackResolver;
import app.playback.PlaybackResolver;

import com.jalvirix.librarydb.db.ArtistEntity;
import com.jalvirix.librarydb.db.AutoAlbumRow;
import com.jalvirix.librarydb.db.AutoDao;
import com.jalvirix.librarydb.db.LetterCount;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PlaylistEntity;
import com.jalvirix.librarydb.db.TrackEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Holds no cached results: each call queries the database again, so items reflect the current
 * library and the current labels.
 */
public final class LibraryBrowser {

    /**
     * Seven display titles for the tabs and smart lists, held as a plain value that is compared,
     * hashed and printed over all seven fields.
     */
    public static final class Labels {
        private final String albums;
        private final String artists;
        private final String playlists;
        private final String songs;
        private final String recentPlayed;
        private final String mostPlayed;
        private final String recentAdded;

        public Labels(String albums, String artists, String playlists, String songs, String recentPlayed, String mostPlayed, String recentAdded) {
            this.albums = albums;
            this.artists = artists;
            this.playlists = playlists;
            this.songs = songs;
            this.recentPlayed = recentPlayed;
            this.mostPlayed = mostPlayed;
            this.recentAdded = recentAdded;
        }

        public final String getAlbums() {
            return this.albums;
        }

        public final String getArtists() {
            return this.artists;
        }

        public final String getPlaylists() {
            return this.playlists;
        }

        public final String getSongs() {
            return this.songs;
        }

        public final String getRecentPlayed() {
            return this.recentPlayed;
        }

        public final String getMostPlayed() {
            return this.mostPlayed;
        }

        public final String getRecentAdded() {
            return this.recentAdded;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Labels)) {
                return false;
            }
            Labels labels = (Labels) obj;
            if (!Intrinsics.areEqual(this.albums, labels.albums) || !Intrinsics.areEqual(this.artists, labels.artists) || !Intrinsics.areEqual(this.playlists, labels.playlists) || !Intrinsics.areEqual(this.songs, labels.songs) || !Intrinsics.areEqual(this.recentPlayed, labels.recentPlayed) || !Intrinsics.areEqual(this.mostPlayed, labels.mostPlayed) || !Intrinsics.areEqual(this.recentAdded, labels.recentAdded)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Chains the usual 31 multiplier over the fields in declaration order. It calls
            // hashCode on each field directly, so all seven must be non-null here, while equals
            // also accepts nulls.
            return (((((((((((this.albums.hashCode() * 31) + this.artists.hashCode()) * 31) + this.playlists.hashCode()) * 31) + this.songs.hashCode()) * 31) + this.recentPlayed.hashCode()) * 31) + this.mostPlayed.hashCode()) * 31) + this.recentAdded.hashCode();
        }

        @Override
        public String toString() {
            return "Labels(albums=" + this.albums + ", artists=" + this.artists + ", playlists=" + this.playlists + ", songs=" + this.songs + ", recentPlayed=" + this.recentPlayed + ", mostPlayed=" + this.mostPlayed + ", recentAdded=" + this.recentAdded + ")";
        }
    }

    public static final Companion Companion = new Companion(null);

    private final LibraryStore store;
    /**
     * Authority passed to NpodArtProvider whenever an artwork URI is built for a track or an
     * album.
     */
    private final String artAuthority;
    /**
     * Supplies the remote server ids passed to the queries, stream URLs for remote tracks and the
     * check for whether a remote track has artwork.
     */
    private final TrackResolver remote;
    /**
     * Volatile, so a setLabels call on one thread is seen by the next item built on another
     * thread; items already built keep their old titles.
     */
    private volatile Labels labels;

    /**
     * The four tab ids that getItem recognises, matching the ids built in tabItems.
     */
    private static final Set<String> tabIds = SetsKt.setOf("tab:albums", "tab:artists", "tab:playlists", "tab:songs");
    /**
     * This order is the order in which the smart lists appear at the top of the playlists tab.
     */
    private static final List<String> smartIds = CollectionsKt.listOf("recent_played", "most_played", "recent_added");

    /* Helpers for building and parsing media ids and paging windows. */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Set<String> getTabIds() {
            return LibraryBrowser.tabIds;
        }

        /**
         * Joins a browse context and a track id into one media id; toTrackItem calls it only when
         * the context is non-empty.
         */
        public final String composeId(String ctx, String trackId) {
            return ctx + "" + trackId;
        }

        /**
         * Drops any context part and keeps the track id, so a bare id comes back unchanged.
         */
        public final String trackIdOf(String mediaId) {
            return (String) splitMediaId(mediaId).component2();
        }

        /* Splits a media id at the unit-separator character into context and track id; an empty context becomes null. */
        public final Pair<String, String> splitMediaId(String mediaId) {
            // Only the first separator counts: writing the separator as |, "a|b|c" gives context a
            // and track id "b|c". An id with no separator has no context, and a leading separator
            // yields a null context.
            int index = StringsKt.indexOf(mediaId, (char) 31, 0, false);
            if (index < 0) {
                return TuplesKt.to((String) null, mediaId);
            }
            String str = mediaId.substring(0, index);
            String ctx = str.length() != 0 ? str : null;
            String substring = mediaId.substring(index + 1);
            return TuplesKt.to(ctx, substring);
        }

        /**
         * Picks a locally playable URI or null. Remote tracks never get one here. External tracks
         * get one only when their source URI uses the content scheme, and any other origin only
         * when its audio path uses the file scheme. A null result makes toTrackItem drop the
         * track.
         */
        public final String localUriOf(TrackEntity track) {
            String origin = track.getOrigin();
            if (Intrinsics.areEqual(origin, "remote")) {
                return null;
            }
            if (Intrinsics.areEqual(origin, "external")) {
                String sourceUri = track.getSourceUri();
                Object obj = null;
                if (sourceUri != null && StringsKt.startsWith(sourceUri, "content://", false) == true) {
                    obj = sourceUri;
                }
                return (String) obj;
            }
            String audioPath = track.getAudioPath();
            Object obj2 = null;
            if (audioPath != null && StringsKt.startsWith(audioPath, "file://", false) == true) {
                obj2 = audioPath;
            }
            return (String) obj2;
        }

        /* Maps a page index onto a window; nothing past the first 500 items is served. */
        public final Window windowFor(int target, int limit) {
            // A non-positive limit falls back to one 500-item page.
            long pageSize = limit <= 0 ? 500L : (long) limit;
            // target is a page index, not an item offset, and negative pages clamp to 0. The
            // product is computed in long, so even the largest int page and limit cannot overflow
            // before the bound check.
            long start = ((long) RangesKt.coerceAtLeast(target, 0)) * pageSize;
            if (start >= 500L) {
                return null;
            }
            // Trims the last page at the 500 bound. For example, target 1 with limit 300 gives
            // start 300 and limit min(300, 200) = 200, target 2 gives start 600 and no window, and
            // target 4 with limit 100 gives Window(400, 100).
            return new Window((int) start, (int) Math.min(pageSize, 500 - start));
        }
    }

    /**
     * Builds the playlists tab with the smart lists first, each kept only if a probe finds a
     * track, then one item per stored playlist. The whole list is capped at 500 before the caller
     * pages it.
     */
    private final List<MediaItem> playlistBrowseItems() {
        Iterable ids = smartIds;
        Collection nonEmptyIds = new ArrayList();
        for (Object element : ids) {
            String sid = (String) element;
            // A limit of 1 is enough to learn whether the smart list is empty.
            if (!loadSmartTracks(sid, 1).isEmpty()) {
                nonEmptyIds.add(element);
            }
        }
        List filteredIds = (List) nonEmptyIds;
        Collection smartItems = new ArrayList();
        int size = filteredIds.size();
        int i = 0;
        while (i < size) {
            Object element = filteredIds.get(i);
            i++;
            MediaItem item = smartTabItem((String) element);
            // smartTabItem returns null for an id outside the three known smart ids, and such ids
            // are skipped.
            if (item != null) {
                smartItems.add(item);
            }
        }
        // Playlist rows are fetched with a cap of 500, and each becomes a browsable item titled by
        // the playlist name.
        Iterable playlists = dao().recentTracks(500, remoteSources());
        Collection playlistItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(playlists, 10));
        Iterator iterator = playlists.iterator();
        while (iterator.hasNext()) {
            PlaylistEntity playlist = (PlaylistEntity) iterator.next();
            playlistItems.add(buildItem("" + playlist.getId(), playlist.getName(), null, 13, null));
        }
        return CollectionsKt.take((Iterable) CollectionsKt.plus(smartItems, (Iterable) playlistItems), 500);
    }

    /**
     * The item range for one page: offset is the first item index and limit the most items to
     * return. windowFor keeps offset plus limit at or below 500.
     */
    public static final class Window {
        private final int offset;
        private final int limit;

        public Window(int offset, int limit) {
            this.offset = offset;
            this.limit = limit;
        }

        public final int getOffset() {
            return this.offset;
        }

        public final int getLimit() {
            return this.limit;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Window)) {
                return false;
            }
            Window window = (Window) obj;
            if (this.offset != window.offset || this.limit != window.limit) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return (Integer.hashCode(this.offset) * 31) + Integer.hashCode(this.limit);
        }

        @Override
        public String toString() {
            return "Window(offset=" + this.offset + ", limit=" + this.limit + ")";
        }
    }


    /**
     * The categories that use letter buckets. Each id is the first segment of a category media id,
     * and parseCategoryRef and parseCategoryPage match against it.
     */
    enum Category {
        ALBUMS("albums"),
        ARTISTS("artists"),
        SONGS("songs");

        private static final EnumEntries<Category> ENTRIES = EnumEntriesKt.enumEntries(values());
        private final String id;

        public static EnumEntries<Category> getEntries() {
            return ENTRIES;
        }

        Category(String id) {
            this.id = id;
        }

        public final String getId() {
            return this.id;
        }
    }

    /**
     * Labels can be replaced later through setLabels; the other dependencies stay fixed for the
     * browser's lifetime.
     */
    public LibraryBrowser(LibraryStore store, String artAuthority, Labels labels, TrackResolver remote) {
        this.store = store;
        this.artAuthority = artAuthority;
        this.remote = remote;
        this.labels = labels;
    }

    public final void setLabels(Labels labels) {
        this.labels = labels;
    }

    /**
     * Looked up through the store on each call; this class keeps no reference to the DAO.
     */
    private final AutoDao dao() {
        return this.store.database().autoDao();
    }

    /**
     * Passed as the remote-source argument to every AutoDao query and to the fast search query in
     * this class.
     */
    private final List<String> remoteSources() {
        return this.remote.getServerIds();
    }

    /**
     * An empty library yields an empty root, so no tabs show until at least one track is counted.
     */
    private final List<MediaItem> rootItems() {
        if (dao().countTracks(remoteSources()) == 0) {
            return CollectionsKt.emptyList();
        }
        return tabItems();
    }

    /**
     * Fixed order of albums, artists, playlists, songs; the titles are read from the current
     * labels on each call.
     */
    private final List<MediaItem> tabItems() {
        return CollectionsKt.listOf(
                buildItem("tab:albums", this.labels.getAlbums(), null, 21, null),
                buildItem("tab:artists", this.labels.getArtists(), null, 22, null),
                buildItem("tab:playlists", this.labels.getPlaylists(), null, 24, null),
                buildItem("tab:songs", this.labels.getSongs(), null, 20, null)
        );
    }

    /**
     * offset is passed to windowFor as a page index, so nothing is returned once the page would
     * start at item 500 or later. Fixed ids are checked first, then the tab ids, then the prefixed
     * ids in order; an unmatched id gives an empty list.
     */
    public final List<MediaItem> getChildren(String parentId, int offset, int limit) {
        Window w = Companion.windowFor(offset, limit);
        if (w == null) {
            return CollectionsKt.emptyList();
        }
        if (Intrinsics.areEqual(parentId, "npod_root")) {
            return page(rootItems(), w);
        }
        if (Intrinsics.areEqual(parentId, "npod_recent")) {
            // The recent node ignores the window: it asks for a single favourite track and gives
            // it the track's album key as its context.
            Iterable recent = dao().favoriteTracks(1, remoteSources());
            Collection items = new ArrayList();
            for (Object element : recent) {
                TrackEntity track = (TrackEntity) element;
                MediaItem item = toTrackItem(track, "" + track.getAlbumKey());
                if (item != null) {
                    items.add(item);
                }
            }
            return (List) items;
        }
        if (Intrinsics.areEqual(parentId, "tab:albums")) {
            // Switches to letter buckets when the count passed here exceeds 300. Otherwise it
            // lists entries directly from the window's offset and limit.
            return categoryPage(Category.ALBUMS, dao().countArtists(remoteSources()), w,
                    (offset2, limit2) -> albumItems(dao().albumsPage(limit2, offset2, remoteSources())));
        }
        if (Intrinsics.areEqual(parentId, "tab:artists")) {
            // Same rule as the albums tab, using the count and page query named here.
            return categoryPage(Category.ARTISTS, dao().countAlbums(remoteSources()), w,
                    (offset2, limit2) -> artistItems(dao().recentAlbumsPage(limit2, offset2, remoteSources())));
        }
        if (Intrinsics.areEqual(parentId, "tab:songs")) {
            // Song items carry the songs tab id as their context, so resolveTrackRef plays them
            // from the title-sorted songs list.
            return categoryPage(Category.SONGS, dao().countTracks(remoteSources()), w,
                    (offset2, limit2) -> toItems(dao().sortedTracksPage(limit2, offset2, remoteSources()), "tab:songs"));
        }
        if (Intrinsics.areEqual(parentId, "tab:playlists")) {
            // Smart lists and playlists are built in full and then sliced by the window.
            return page(playlistBrowseItems(), w);
        }
        // Prefixed ids are tried in this order, and the first match wins: letter lists, letter
        // sub-pages, three key-based DAO pages, and finally smart-list tracks. Each of the later
        // branches passes the remainder after its prefix as the key.
        if (StringsKt.startsWith(parentId, "", false)) {
            return listItems(parentId, w);
        }
        if (StringsKt.startsWith(parentId, "", false)) {
            return listPagedCategory(parentId, w);
        }
        if (StringsKt.startsWith(parentId, "", false)) {
            return toItems(dao().artistsPage(StringsKt.removePrefix(parentId, ""), w.getLimit(), w.getOffset(), remoteSources()), parentId);
        }
        if (StringsKt.startsWith(parentId, "", false)) {
            return albumItems(dao().albumsByArtistPage(StringsKt.removePrefix(parentId, ""), w.getLimit(), w.getOffset(), remoteSources()));
        }
        if (StringsKt.startsWith(parentId, "", false)) {
            return toItems(dao().searchAlbums(StringsKt.removePrefix(parentId, ""), w.getLimit(), w.getOffset(), remoteSources()), parentId);
        }
        if (StringsKt.startsWith(parentId, "", false)) {
            // Loads at most 25 smart-list tracks, then slices them by the window. Each track keeps
            // the parent id as its context, so playback can follow that list.
            return page(toItems(loadSmartTracks(StringsKt.removePrefix(parentId, ""), 25), parentId), w);
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Fetches one letter's entries for a category at an absolute offset. Songs keep parentId as
     * their context, while albums and artists become browsable items.
     */
    private final List<MediaItem> categoryItems(Category category, String letter, int offset, int limit, String parentId) {
        switch (category) {
            case ALBUMS:
                return albumItems(dao().tracksPage(letter, limit, offset, remoteSources()));
            case ARTISTS:
                return artistItems(dao().searchTracks(letter, limit, offset, remoteSources()));
            case SONGS:
                return toItems(dao().genreTracksPage(letter, limit, offset, remoteSources()), parentId);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Searches for up to 500 tracks and gives each one its album key as its browse context.
     */
    public final List<MediaItem> searchItems(String query) {
        return toItemsWith(searchTracks(query, 500), it -> "" + it.getAlbumKey());
    }

    /**
     * Accepts media ids with or without a context and reduces each to its track id. Tracks that
     * are missing or have no playable URI are skipped, so the result can be shorter than the
     * input, and its items carry bare track ids.
     */
    public final List<MediaItem> getTracksById(List<String> ids) {
        Iterable idList = (Iterable) ids;
        Collection items = new ArrayList();
        for (Object element : idList) {
            String mediaId = (String) element;
            TrackEntity track = dao().findTrack(Companion.trackIdOf(mediaId), remoteSources());
            MediaItem mediaItem = track != null ? toTrackItem(track, null) : null;
            if (mediaItem != null) {
                items.add(mediaItem);
            }
        }
        return (List) items;
    }

    /**
     * Returns null for an empty library. Otherwise it returns a songs source sorted by title with
     * no starting track.
     */
    public final AutoSource allSongsRef() {
        if (dao().countTracks(remoteSources()) == 0) {
            return null;
        }
        return new AutoSource(new PlaybackResolver.Descriptor("songs", MapsKt.mapOf(TuplesKt.to("sort", "title")), CollectionsKt.emptyList()), null, BrowseMode.SONGS);
    }

    /**
     * A missing track returns null before any context is examined. No context, or an unrecognised
     * one, plays the track's album. The songs tab or a songs letter reference plays all songs by
     * title, and the other recognised prefixes play the track within an album, a playlist or a
     * smart list. An unknown smart id also falls back to the album.
     */
    public final AutoSource resolveTrackRef(String mediaId) {
        Pair parts = Companion.splitMediaId(mediaId);
        String ctx = (String) parts.component1();
        String trackId = (String) parts.component2();
        TrackEntity track = dao().findTrack(trackId, remoteSources());
        if (track == null) {
            return null;
        }
        AutoSource albumRef = albumRef(track.getAlbumKey(), trackId);
        if (ctx != null) {
            PlaybackResolver.Descriptor descriptor;
            if (!Intrinsics.areEqual(ctx, "tab:songs") && !isSongsRef(ctx)) {
                // Order matters: this album check runs before the playlist and smart-list checks.
                if (StringsKt.startsWith(ctx, "", false)) {
                    return albumRef;
                }
                if (StringsKt.startsWith(ctx, "", false)) {
                    descriptor = new PlaybackResolver.Descriptor("playlist", MapsKt.mapOf(TuplesKt.to("", StringsKt.removePrefix(ctx, ""))), CollectionsKt.emptyList());
                } else {
                    if (!StringsKt.startsWith(ctx, "", false)) {
                        return albumRef;
                    }
                    descriptor = smartPlaylistSpec(StringsKt.removePrefix(ctx, ""));
                    if (descriptor == null) {
                        return albumRef;
                    }
                }
            } else {
                descriptor = new PlaybackResolver.Descriptor("songs", MapsKt.mapOf(TuplesKt.to("sort", "title")), CollectionsKt.emptyList());
            }
            return new AutoSource(descriptor, trackId, null, 4, null);
        }
        return albumRef;
    }

    /**
     * Tries the arguments in order after dropping nulls, blanks and repeats, so (null, "Blue",
     * "Blue") runs one search. The first query whose search finds a track gives an album source
     * starting at that track. Returns null when no query matches or every query normalises to
     * fewer than two characters.
     */
    public final AutoSource albumRefForQuery(String first, String second, String third) {
        Iterable candidates = CollectionsKt.listOfNotNull(first, second, third);
        Collection queries = new ArrayList();
        for (Object element : candidates) {
            if (!StringsKt.isBlank((String) element)) {
                queries.add(element);
            }
        }
        for (String query : (List<String>) CollectionsKt.distinct(queries)) {
            TrackEntity track = (TrackEntity) CollectionsKt.firstOrNull(searchTracks(query, 1));
            if (track == null) {
                continue;
            }
            return albumRef(track.getAlbumKey(), track.getId());
        }
        return null;
    }

    /**
     * Turns an id produced by this class back into a single item. Category ids are rebuilt from
     * their parsed parts and stored entities are looked up again. Anything unmatched is treated as
     * a track media id with an optional context. Missing rows give null.
     */
    public final MediaItem getItem(String mediaId) {
        if (Intrinsics.areEqual(mediaId, "npod_root")) {
            return buildItem("npod_root", "IxviTor", null, 20, null);
        }
        if (Intrinsics.areEqual(mediaId, "npod_recent")) {
            return buildItem("npod_recent", "IxviTor", null, 20, null);
        }
        if (tabIds.contains(mediaId)) {
            Iterable tabs = tabItems();
            for (Object element : tabs) {
                if (Intrinsics.areEqual(((MediaItem) element).mediaId, mediaId)) {
                    return (MediaItem) element;
                }
            }
            return null;
        } else if (StringsKt.startsWith(mediaId, "", false)) {
            Pair pair = parseCategoryRef(mediaId);
            if (pair != null) {
                return categoryItem((Category) pair.component1(), (String) pair.component2());
            }
            return null;
        } else if (StringsKt.startsWith(mediaId, "", false)) {
            Triple ref = parseCategoryPage(mediaId);
            if (ref == null) {
                return null;
            }
            Category category = (Category) ref.component1();
            String letter = (String) ref.component2();
            // A sub-page item needs the letter's total to label its last ordinal, so this runs the
            // letter count query.
            return tabPageItem(category, letter, ((Number) ref.component3()).intValue(), countForLetter(category, letter));
        } else if (StringsKt.startsWith(mediaId, "", false)) {
            AutoAlbumRow album = dao().findAlbum(StringsKt.removePrefix(mediaId, ""), remoteSources());
            if (album != null) {
                // Wraps the single row so it gets the same title and icon fallbacks as album
                // lists.
                return (MediaItem) CollectionsKt.first(albumItems(CollectionsKt.listOf(album)));
            }
            return null;
        } else if (StringsKt.startsWith(mediaId, "", false)) {
            ArtistEntity artist = dao().findArtist(StringsKt.removePrefix(mediaId, ""), remoteSources());
            if (artist != null) {
                return buildItem("" + artist.getArtistKey(), artist.getDisplayName(), null, 11, null);
            }
            return null;
        } else if (StringsKt.startsWith(mediaId, "", false)) {
            PlaylistEntity playlist = this.store.database().playlistDao().findPlaylist(StringsKt.removePrefix(mediaId, ""));
            if (playlist != null) {
                return buildItem("" + playlist.getId(), playlist.getName(), null, 13, null);
            }
            return null;
        } else if (StringsKt.startsWith(mediaId, "", false)) {
            return smartTabItem(StringsKt.removePrefix(mediaId, ""));
        } else {
            Pair parts = Companion.splitMediaId(mediaId);
            String ctx = (String) parts.component1();
            TrackEntity track = dao().findTrack((String) parts.component2(), remoteSources());
            if (track != null) {
                return toTrackItem(track, ctx);
            }
            return null;
        }
    }

    /**
     * Album source that starts at the given track; it is the default playback scope for a track.
     */
    private final AutoSource albumRef(String albumKey, String trackId) {
        return new AutoSource(new PlaybackResolver.Descriptor("album", MapsKt.mapOf(TuplesKt.to("albumKey", albumKey)), CollectionsKt.emptyList()), trackId, null, 4, null);
    }

    /**
     * Plays the album of the first favourite track, or returns null when there is none.
     */
    public final AutoSource recentTrackRef() {
        TrackEntity first = (TrackEntity) CollectionsKt.firstOrNull(dao().favoriteTracks(1, remoteSources()));
        if (first != null) {
            return albumRef(first.getAlbumKey(), first.getId());
        }
        return null;
    }

    /**
     * Builds a playable item, or returns null when no URI can be found; callers drop the nulls.
     */
    public final MediaItem toTrackItem(TrackEntity track, String ctx) {
        boolean isRemote = Intrinsics.areEqual(track.getOrigin(), "remote");
        // The URI comes first from the playback TrackResolver's special-case check and its URL,
        // then from the remote stream URL, then from localUriOf.
        String uri = app.playback.TrackResolver.Companion.isAppleMusic(track) ? app.playback.TrackResolver.Companion.appleMusicUrl(track) : isRemote ? this.remote.getStreamUrl(track) : Companion.localUriOf(track);
        if (uri == null) {
            return null;
        }
        CharSequence title = track.getDisplayTitle();
        // The title falls back from display title to title to source name. It ends as an empty
        // string when all three are empty or absent.
        if (title.length() == 0) {
            title = track.getTitle();
        }
        if (title.length() == 0) {
            title = track.getSourceName();
            if (title == null) {
                title = "";
            }
        }
        MediaMetadata.Builder titled = new MediaMetadata.Builder().setTitle(title);
        String displayArtist = track.getDisplayArtist();
        // Display artist and display album replace the raw tags only when non-null, so an empty
        // display value still wins.
        MediaMetadata.Builder withArtist = titled.setArtist(displayArtist != null ? displayArtist : track.getArtist());
        String displayAlbum = track.getDisplayAlbum();
        MediaMetadata.Builder metadata = withArtist.setAlbumTitle(displayAlbum != null ? displayAlbum : track.getAlbum()).setIsBrowsable(Boolean.FALSE).setIsPlayable(Boolean.TRUE).setMediaType(1);
        Long durationMs = track.getDurationMs();
        // Unknown or zero durations are left unset rather than stored as 0.
        if (durationMs != null && durationMs.longValue() > 0L) {
            metadata.setDurationMs(durationMs.longValue());
        }
        Uri artUri = trackArtUri(track);
        if (artUri != null) {
            metadata.setArtworkUri(artUri);
        }
        // With a non-empty context the media id carries it, so getItem and resolveTrackRef can
        // recover where the track was browsed from.
        MediaItem.Builder item = new MediaItem.Builder()
                .setMediaId(ctx != null && ctx.length() != 0 ? Companion.composeId(ctx, track.getId()) : track.getId())
                .setMediaMetadata(metadata.build());
        // Remote tracks opened from a browse context are resolved later, so they carry no URI here.
        if (!isRemote || ctx == null || ctx.length() == 0) {
            item.setUri(uri);
        }
        return item.build();
    }

    /**
     * Prefers a valid cover hash. A remote track without one still gets a per-track artwork URI if
     * the remote reports artwork; otherwise the result is null.
     */
    private final Uri trackArtUri(TrackEntity track) {
        Uri uri = artUriFor(track.getCoverHash());
        if (uri == null) {
            if (Intrinsics.areEqual(track.getOrigin(), "remote") && this.remote.getArtworkUrl(track) != null) {
                return NpodArtProvider.ARTWORK_URIS.trackUri(this.artAuthority, track.getId());
            }
            return null;
        }
        return uri;
    }

    /**
     * Normalises and trims the query first; anything under two characters returns an empty list
     * without running a query.
     */
    private final List<TrackEntity> searchTracks(String query, int limit) {
        String normalized = StringsKt.trim(MusicSortKeys.INSTANCE.joinNormalized(query)).toString();
        if (normalized.length() < 2) {
            return CollectionsKt.emptyList();
        }
        return this.store.database().fastReadDao().searchTracks(normalized, limit, remoteSources());
    }

    /**
     * Matches by hash code and then by equals, so only the three exact smart ids yield tracks.
     * recent_added reads randomTracks, most_played reads mostPlayedTracks and recent_played reads
     * favoriteTracks, each passed limit. Any other id gives an empty list.
     */
    private final List<TrackEntity> loadSmartTracks(String sid, int limit) {
        int hashCode = sid.hashCode();
        if (hashCode != 1660454199) {
            if (hashCode != 1689056015) {
                if (hashCode == 1702042140 && sid.equals("recent_added")) {
                    return dao().randomTracks(limit, remoteSources());
                }
            } else if (sid.equals("most_played")) {
                return dao().mostPlayedTracks(limit, remoteSources());
            }
        } else if (sid.equals("recent_played")) {
            return dao().favoriteTracks(limit, remoteSources());
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Maps each smart id to a sort key for a smart-list descriptor. Returning null for an unknown
     * id lets resolveTrackRef fall back to the album.
     */
    private final PlaybackResolver.Descriptor smartPlaylistSpec(String sid) {
        String sort;
        switch (sid.hashCode()) {
            case 1660454199:
                if (sid.equals("recent_played")) {
                    sort = "recently-played";
                    break;
                }
                sort = null;
                break;
            case 1689056015:
                if (sid.equals("most_played")) {
                    sort = "most-played";
                    break;
                }
                sort = null;
                break;
            case 1702042140:
                if (sid.equals("recent_added")) {
                    sort = "recently-added";
                    break;
                }
                sort = null;
                break;
            default:
                sort = null;
                break;
        }
        String sort2 = sort;
        if (sort2 != null) {
            return new PlaybackResolver.Descriptor("smart", MapsKt.mapOf(TuplesKt.to("", sort2)), CollectionsKt.emptyList());
        }
        return null;
    }

    /**
     * Browsable item for a smart list, titled from the current labels; returns null for any other
     * id.
     */
    private final MediaItem smartTabItem(String sid) {
        switch (sid.hashCode()) {
            case 1660454199:
                if (sid.equals("recent_played")) {
                    return buildItem("" + sid, this.labels.getRecentPlayed(), null, 13, null);
                }
                return null;
            case 1689056015:
                if (sid.equals("most_played")) {
                    return buildItem("" + sid, this.labels.getMostPlayed(), null, 13, null);
                }
                return null;
            case 1702042140:
                if (sid.equals("recent_added")) {
                    return buildItem("" + sid, this.labels.getRecentAdded(), null, 13, null);
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * One browsable item per artist, titled by display name.
     */
    private final List<MediaItem> artistItems(List<ArtistEntity> results) {
        Iterable artists = (Iterable) results;
        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(artists, 10));
        Iterator it = artists.iterator();
        while (it.hasNext()) {
            ArtistEntity artist = (ArtistEntity) it.next();
            items.add(buildItem("" + artist.getArtistKey(), artist.getDisplayName(), null, 11, null));
        }
        return (List) items;
    }

    /**
     * The icon falls back from a valid cover hash to the row's remote cover track, then to none. A
     * null title becomes empty, and the display artist becomes the subtitle.
     */
    private final List<MediaItem> albumItems(List<AutoAlbumRow> rows) {
        Iterable albums = rows;
        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(albums, 10));
        Iterator it = albums.iterator();
        while (it.hasNext()) {
            AutoAlbumRow row = (AutoAlbumRow) it.next();
            String str = row.getAlbumKey();
            String str2 = "" + str;
            String title = row.getTitle();
            if (title == null) {
                title = "";
            }
            String displayArtist = row.getDisplayArtist();
            Uri iconUri = artUriFor(row.getCoverHash());
            if (iconUri == null) {
                String tid = row.getRemoteCoverTrackId();
                iconUri = tid != null ? NpodArtProvider.ARTWORK_URIS.trackUri(this.artAuthority, tid) : null;
            }
            items.add(buildItem(str2, title, displayArtist, 10, iconUri));
        }
        return (List) items;
    }

    /**
     * Every item built here is browsable and not playable. The subtitle is set as the artist only
     * when non-empty, and the icon only when present.
     */
    private final MediaItem buildItem(String id, String title, String subtitle, int mediaType, Uri iconUri) {
        MediaMetadata.Builder metadata = new MediaMetadata.Builder().setTitle(title).setIsBrowsable(Boolean.TRUE).setIsPlayable(Boolean.FALSE).setMediaType(mediaType);
        if (subtitle != null && subtitle.length() != 0) {
            metadata.setArtist(subtitle);
        }
        if (iconUri != null) {
            metadata.setArtworkUri(iconUri);
        }
        MediaItem build = new MediaItem.Builder().setMediaId(id).setMediaMetadata(metadata.build()).build();
        return build;
    }

    /**
     * Null for a missing or invalid hash, so callers can try their own fallback.
     */
    private final Uri artUriFor(String hash) {
        return (hash == null || !NpodArtProvider.ARTWORK_URIS.isValidHash(hash)) ? null : NpodArtProvider.ARTWORK_URIS.hashUri(this.artAuthority, hash);
    }

    /**
     * Converts tracks with one shared context, dropping any track without a playable URI.
     */
    private final List<MediaItem> toItems(List<TrackEntity> tracks, final String ctx) {
        Iterable trackList = tracks;
        Collection items = new ArrayList();
        for (Object element : trackList) {
            MediaItem item = toTrackItem((TrackEntity) element, ctx);
            if (item != null) {
                items.add(item);
            }
        }
        return (List) items;
    }

    /**
     * Like toItems, but asks ctxOf for each track's own context.
     */
    private final List<MediaItem> toItemsWith(List<TrackEntity> tracks, final Function1<? super TrackEntity, String> ctxOf) {
        Iterable trackList = tracks;
        Collection items = new ArrayList();
        for (Object element : trackList) {
            TrackEntity track = (TrackEntity) element;
            MediaItem item = toTrackItem(track, ctxOf.invoke(track));
            if (item != null) {
                items.add(item);
            }
        }
        return (List) items;
    }

    /**
     * The sub-page title shows the letter and the 1-based range it covers. For example, page 2 of
     * a letter with 1200 entries gives start 1001 and end min(1500, 1200) = 1200; the end never
     * drops below start.
     */
    private final MediaItem tabPageItem(Category category, String letter, int page, int total) {
        int start = (page * 500) + 1;
        return buildItem("" + category.getId() + ":" + letter + ":" + page, letter + " " + start + "" + RangesKt.coerceAtLeast(Math.min(500 * (page + 1), total), start), null, categoryIconRes(category), null);
    }

    /**
     * A letter with up to 500 entries lists them directly; above that, it lists sub-page items
     * instead.
     */
    private final List<MediaItem> listItems(String parentId, Window w) {
        Pair ref = parseCategoryRef(parentId);
        if (ref == null) {
            return CollectionsKt.emptyList();
        }
        Category category = (Category) ref.component1();
        String letter = (String) ref.component2();
        int count = countForLetter(category, letter);
        // Letters with more than 500 entries are split into numbered sub-pages.
        if (count > 500) {
            // Ceiling division: 1234 entries give (1234 + 499) / 500 = 3 sub-pages.
            int pages = (count + 499) / 500;
            Iterable range = RangesKt.until(0, pages);
            Collection pageItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                pageItems.add(tabPageItem(category, letter, ((IntIterator) iterator).nextInt(), count));
            }
            return page((List) pageItems, w);
        }
        return categoryItems(category, letter, w.getOffset(), w.getLimit(), parentId);
    }

    private final List<MediaItem> listPagedCategory(String parentId, Window w) {
        Triple ref = parseCategoryPage(parentId);
        if (ref == null) {
            return CollectionsKt.emptyList();
        }
        Category category = (Category) ref.component1();
        // Sub-page n begins at absolute offset n * 500, and the window shifts within it, so page 2
        // with window offset 100 reads from 1100.
        return categoryItems(category, (String) ref.component2(), (((Number) ref.component3()).intValue() * 500) + w.getOffset(), w.getLimit(), parentId);
    }

    /**
     * Returns a subList view of all, or an empty list when the window starts past the end. For
     * example, 10 items with Window(0, 500) give all 10.
     */
    private final List<MediaItem> page(List<MediaItem> all, Window w) {
        if (w.getOffset() >= all.size()) {
            return CollectionsKt.emptyList();
        }
        return all.subList(w.getOffset(), Math.min(all.size(), w.getOffset() + w.getLimit()));
    }

    /**
     * Index keys are "#" or one uppercase ASCII letter. '[' follows 'Z', so the range check covers
     * A to Z and rejects lowercase.
     */
    private final boolean isIndexKey(String key) {
        if (Intrinsics.areEqual(key, "#")) {
            return true;
        }
        if (key.length() == 1) {
            char c = key.charAt(0);
            if ('A' <= c && c < '[') {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a letter reference or sub-page reference whose category is SONGS; resolveTrackRef
     * plays such a context as the full songs list.
     */
    private final boolean isSongsRef(String id) {
        if (StringsKt.startsWith(id, "", false)) {
            Pair ref = parseCategoryRef(id);
            if ((ref != null ? (Category) ref.getFirst() : null) == Category.SONGS) {
                return true;
            }
        }
        if (StringsKt.startsWith(id, "", false)) {
            Triple ref = parseCategoryPage(id);
            if ((ref != null ? (Category) ref.getFirst() : null) == Category.SONGS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs exactly three segments: a known category id, an index key and a non-negative page
     * number. Any other shape gives null.
     */
    private final Triple<Category, String, Integer> parseCategoryPage(String id) {
        Object obj = null;
        List segs = StringsKt.split(StringsKt.removePrefix(id, ""), new char[]{}, false, 0);
        if (segs.size() != 3) {
            return null;
        }
        Category category = null;
        for (Category candidate : Category.getEntries()) {
            if (Intrinsics.areEqual(candidate.getId(), segs.get(0))) {
                category = candidate;
                break;
            }
        }
        if (category == null) {
            return null;
        }
        Integer page = StringsKt.toIntOrNull((String) segs.get(2));
        if (page != null && page.intValue() >= 0 && isIndexKey((String) segs.get(1))) {
            obj = new Triple(category, segs.get(1), page);
        }
        return (Triple) obj;
    }

    /**
     * Media type for a category's items, matching the type its tab uses in tabItems.
     */
    private final int categoryIconRes(Category category) {
        switch (category) {
            case ALBUMS:
                return 21;
            case ARTISTS:
                return 22;
            case SONGS:
                return 20;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Letter bucket item whose id names the category and the letter; parseCategoryRef reads it
     * back.
     */
    private final MediaItem categoryItem(Category category, String letter) {
        return buildItem("" + category.getId() + ":" + letter, letter, null, categoryIconRes(category), null);
    }

    /**
     * Needs exactly two segments, a known category id and an index key; otherwise it returns null.
     */
    private final Pair<Category, String> parseCategoryRef(String id) {
        Object obj = null;
        List segs = StringsKt.split(StringsKt.removePrefix(id, ""), new char[]{}, false, 0);
        if (segs.size() != 2) {
            return null;
        }
        Category category = null;
        for (Category candidate : Category.getEntries()) {
            if (Intrinsics.areEqual(candidate.getId(), segs.get(0))) {
                category = candidate;
                break;
            }
        }
        if (category == null) {
            return null;
        }
        if (isIndexKey((String) segs.get(1))) {
            obj = new Pair(category, segs.get(1));
        }
        return (Pair) obj;
    }

    /* Letter buckets of a category that have at least one entry, in the library's letter order. */
    private final List<LetterCount> letterCounts(Category category) {
        List counts;
        switch (category) {
            case ALBUMS:
                counts = dao().artistsByIds(remoteSources());
                break;
            case ARTISTS:
                counts = dao().tracksByIds(remoteSources());
                break;
            case SONGS:
                counts = dao().albumsByKeys(remoteSources());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        Iterable all = (Iterable) counts;
        Collection nonEmpty = new ArrayList();
        for (Object element : all) {
            // Empty buckets are dropped so that no letter without entries is offered.
            if (((LetterCount) element).getCount() > 0) {
                nonEmpty.add(element);
            }
        }
        // Sorted by letter with the library's sort comparator, wrapped so that it compares
        // LetterCount rows.
        Comparator comparator = MusicSortKeys.INSTANCE.getSortComparator();
        return CollectionsKt.sortedWith(nonEmpty, new SortComparator(comparator));
    }

    /**
     * Runs the full bucket query and scans it for the letter; an absent letter counts as 0.
     */
    private final int countForLetter(final Category category, final String letter) {
        LetterCount hit = null;
        Iterator iterator = letterCounts(category).iterator();
        while (iterator.hasNext()) {
            LetterCount element = (LetterCount) iterator.next();
            if (Intrinsics.areEqual(element.getLetter(), letter)) {
                hit = element;
                break;
            }
        }
        return hit != null ? hit.getCount() : 0;
    }

    /* Categories with more than 300 entries are first browsed by letter. */
    private final List<MediaItem> categoryPage(Category category, int total, Window w, Function2<? super Integer, ? super Integer, ? extends List<MediaItem>> listPage) {
        // Up to 300 entries are listed straight from listPage with the window's offset and limit.
        // Above that, one item per non-empty letter is listed and then paged.
        if (total > 300) {
            Iterable counts = letterCounts(category);
            Collection letterItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(counts, 10));
            for (Object element : counts) {
                letterItems.add(categoryItem(category, ((LetterCount) element).getLetter()));
            }
            return page((List) letterItems, w);
        }
        return listPage.invoke(w.getOffset(), w.getLimit());
    }
}
