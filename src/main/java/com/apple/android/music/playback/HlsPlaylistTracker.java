/*
 * Tracks an HLS playlist hierarchy: onLoadCompleted takes the first parsed playlist, wrapping a
 * bare media playlist in a one-variant master, picks a primary variant through dataSourceFactory
 * and creates a PlaylistBundle for each media playlist URL in playlistsByUrl. getPlaylistSnapshot
 * then returns a bundle's snapshot and may move the primary URL, while canRefreshPlaylist reports
 * whether a snapshot is final or recent enough. onLoadError asks playlistBundles for a retry
 * delay, and excludeUrl walks the PeriodState entries in playlistUrls to mark and test segments
 * that use a given URL. Bundles must exist before a URL is queried, so onLoadCompleted has to run
 * first.
 */
package com.apple.android.music.playback;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HlsPlaylistTracker implements PlaybackMarker10, LoadCallback {
  public static final PlaylistTrackerFactory FACTORY = HlsPlaylistTracker::new;
  
  public final double targetDurationScale;
  
  public HlsPlaylistTracker(SourceFactory paramPipelineFactory, DefaultLoadErrorPolicy paramPlaylistParserFactory, PipelineFactory paramPipelineFactory1, int paramInt) {
    this.dataSourceFactory = (SourceFactory)paramPipelineFactory;
    this.playlistParser = (PipelineFactory)paramPipelineFactory1;
    this.playlistBundles = paramPlaylistParserFactory;
    this.targetDurationScale = 3.5D;
    this.playlistUrls = new ArrayList();
    this.playlistsByUrl = new HashMap<>();
    this.lastRefreshTimeUs = -9223372036854775807L;
    this.primaryPlaylistIndex = 0;
  }

  public long lastRefreshTimeUs;
  
  public final SourceFactory dataSourceFactory;
  
  /**
   * Turns latestMasterPlaylist into the ParsedPlaylist kept in masterPlaylist.
   */
  public final PipelineFactory playlistParser;
  
  /**
   * Supplies the retry delays onLoadError returns, through getRetryDelayMs.
   */
  public final DefaultLoadErrorPolicy playlistBundles;
  
  /**
   * Holds the PeriodState entries that excludeUrl walks, each cast through PeriodHolder.
   */
  public final ArrayList playlistUrls;
  
  /**
   * Maps each media playlist Uri to its PlaylistBundle; filled by onLoadCompleted and read by
   * getPlaylistSnapshot and canRefreshPlaylist.
   */
  public final HashMap playlistsByUrl;
  
  public PlaylistParserFactory playlistParserFactory;
  
  public Loader loadErrorHandlingPolicy;
  
  public Handler handler;
  
  public ParsedPlaylist masterPlaylist;
  
  /**
   * URL of the variant whose bundle gets loaded; set in onLoadCompleted and moved by
   * getPlaylistSnapshot.
   */
  public Uri primaryPlaylistUrl;
  
  public ListenerSet eventDispatcher;
  
  public HlsMediaPlaylist primaryPlaylistSnapshot;
  
  public boolean trackerFlag;
  
  public int primaryPlaylistIndex;
  
  public MasterPlaylist latestMasterPlaylist;
  
  public HlsPlaylistTracker(SourceFactory paramSourceFactory, DefaultLoadErrorPolicy paramPlaylistBundles, PipelineFactory paramPipelineFactory) {
    this(paramSourceFactory, paramPlaylistBundles, paramPipelineFactory, 0);
  }

  public final int getPrimaryPlaylistIndex() {
    return this.primaryPlaylistIndex;
  }
  
  /**
   * A Uri without a bundle makes the map return null and the snapshot read throw
   * NullPointerException. With paramBoolean set and a non-null snapshot for a non-primary URL
   * listed among the variants, that URL becomes primary and its bundle reloads, unless the primary
   * snapshot has an end tag.
   */
  public final HlsMediaPlaylist getPlaylistSnapshot(Uri paramUri, boolean paramBoolean) {
    HlsMediaPlaylist snapshot = ((PlaylistBundle)this.playlistsByUrl.get(paramUri)).snapshot;
    if (snapshot != null && paramBoolean && !paramUri.equals(this.primaryPlaylistUrl)) {
      List<TrackMatchRow> list = this.latestMasterPlaylist.variants;
      for (int b = 0; b < list.size(); b++) {
        if (paramUri.equals(((TrackMatchRow)list.get(b)).url)) {
          HlsMediaPlaylist hlsMediaPlaylist = this.primaryPlaylistSnapshot;
          if (hlsMediaPlaylist == null || !hlsMediaPlaylist.hasEndTag) {
            this.primaryPlaylistUrl = paramUri;
            ((PlaylistBundle)this.playlistsByUrl.get(this.primaryPlaylistUrl)).load();
          } 
          break;
        } 
      } 
    } 
    return snapshot;
  }
  
  @Override
  public final LoadErrorAction onLoadError(Loadable paramLoadable, long paramLong1, long paramLong2, IOException paramIOException, int paramInt) {
    PlaylistLoadable playlistLoadable = (PlaylistLoadable)paramLoadable;
    // The delay depends on the loadable's dataType, the second timing argument, the exception and
    // the error count.
    paramLong2 = this.playlistBundles.getRetryDelayMs(playlistLoadable.dataType, paramLong2, paramIOException, paramInt);
    boolean bool = false;
    // A delay one above Long.MIN_VALUE yields Loader.RETRY_ACTION; any other delay becomes
    // LoadErrorAction(0, delay).
    if (paramLong2 == -9223372036854775807L) {
      bool = true;
    } else {
      bool = false;
    } 
    ListenerSet listenerSet = this.eventDispatcher;
    Uri uri = playlistLoadable.info.uri;
    TimeUtil.usToMs(-9223372036854775807L);
    TimeUtil.usToMs(-9223372036854775807L);
    // Any registered listener makes this throw the exception from
    // IteratorFailures.unexpectedElement, so the callback returns only with an empty listener set;
    // the other callbacks do the same.
    Iterator iterator = listenerSet.listeners.iterator();
    if (iterator.hasNext())
      throw IteratorFailures.unexpectedElement(iterator); 
    if (bool)
      return Loader.RETRY_ACTION; 
    return new LoadErrorAction(0, paramLong2);
  }
  
  @Override
  public final void onLoadCompleted(Loadable paramLoadable, long paramLong1, long paramLong2) {
    PlaylistLoadable playlistLoadable = (PlaylistLoadable)paramLoadable;
    HlsPlaylist hlsPlaylist = (HlsPlaylist)playlistLoadable.parsedPlaylist;
    MasterPlaylist masterPlaylist;
    // A media playlist loaded directly is wrapped in a master with one variant at its base URL,
    // typed application/x-mpegURL, so both branches leave a master playlist.
    if (hlsPlaylist instanceof HlsMediaPlaylist) {
      String str = hlsPlaylist.baseUrl;
      MasterPlaylist emptyPlaylist = MasterPlaylist.EMPTY;
      Uri uri = Uri.parse(str);
      Format format = new Format("0", null, 0, 0, -1, null, null, "application/x-mpegURL", null, -1, null, null, Long.MAX_VALUE, -1, -1, -1.0F, -1, -1.0F, null, -1, null, -1, -1, -1, -1, -1, null, -1, null, false, 0, Float.NaN);
      List<TrackMatchRow> list = Collections.singletonList(new TrackMatchRow(uri, format, null, null, null, null));
      masterPlaylist = new MasterPlaylist("", Collections.emptyList(), list, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, null, false, Collections.emptyMap(), Collections.emptyList());
    } else {
      masterPlaylist = (MasterPlaylist)hlsPlaylist;
    } 
    this.latestMasterPlaylist = masterPlaylist;
    this.masterPlaylist = this.playlistParser.create(this.latestMasterPlaylist);
    SourceFactory sourceFactory = this.dataSourceFactory;
    List<TrackMatchRow> list = this.latestMasterPlaylist.variants;
    // The chosen variant's URL needs a bundle from the loop below, or the lookup after it returns
    // null and the following call throws NullPointerException.
    this.primaryPlaylistIndex = ((StreamSourceFactory)sourceFactory).selectVariant(list);
    this.primaryPlaylistUrl = ((TrackMatchRow)this.latestMasterPlaylist.variants.get(this.primaryPlaylistIndex)).url;
    List<Uri> list1 = this.latestMasterPlaylist.mediaPlaylistUrls;
    int i = list1.size();
    for (int b = 0; b < i; b++) {
      Uri uri = list1.get(b);
      // put replaces any bundle already held for the same Uri, so earlier snapshots are no longer
      // reachable through the map.
      this.playlistsByUrl.put(uri, new PlaylistBundle(this, uri));
    } 
    PlaylistBundle playlistBundle = (PlaylistBundle)this.playlistsByUrl.get(this.primaryPlaylistUrl);
    // A directly loaded media playlist seeds the bundle along with the second timing argument;
    // otherwise the primary media playlist is requested through load.
    if (hlsPlaylist instanceof HlsMediaPlaylist) {
      playlistBundle.update((HlsMediaPlaylist)hlsPlaylist, paramLong2);
    } else {
      playlistBundle.load();
    } 
    ListenerSet listenerSet = this.eventDispatcher;
    Uri uri1 = playlistLoadable.info.uri;
    TimeUtil.usToMs(-9223372036854775807L);
    TimeUtil.usToMs(-9223372036854775807L);
    Iterator iterator = listenerSet.listeners.iterator();
    if (iterator.hasNext())
      throw IteratorFailures.unexpectedElement(iterator); 
  }
  
  @Override
  public final void onLoadCanceled(Loadable paramLoadable, long paramLong1, long paramLong2, boolean paramBoolean) {
    PlaylistLoadable playlistLoadable = (PlaylistLoadable)paramLoadable;
    ListenerSet listenerSet = this.eventDispatcher;
    AssetRequest2 assetRequest2 = playlistLoadable.request;
    Uri uri = playlistLoadable.info.uri;
    TimeUtil.usToMs(-9223372036854775807L);
    TimeUtil.usToMs(-9223372036854775807L);
    Iterator iterator = listenerSet.listeners.iterator();
    if (iterator.hasNext())
      throw IteratorFailures.unexpectedElement(iterator); 
  }
  
  public final boolean canRefreshPlaylist(Uri paramUri) {
    try {
      boolean bool2 = false;
      PlaylistBundle playlistBundle = (PlaylistBundle)this.playlistsByUrl.get(paramUri);
      if (playlistBundle.snapshot == null)
        return false; 
      long l1 = SystemClock.elapsedRealtime();
      // The window is the larger of 30000 ms and the target duration: a 6 s target gives 30000 ms,
      // so a snapshot loaded at 100000 ms stays fresh while elapsedRealtime is below 130000 ms.
      long l2 = Math.max(30000L, TimeUtil.usToMs(playlistBundle.snapshot.targetDurationUs));
      HlsMediaPlaylist hlsMediaPlaylist = playlistBundle.snapshot;
      // An end tag, or playlist type 1 or 2, returns true whatever the snapshot's age.
      if (hlsMediaPlaylist.hasEndTag)
        return true; 
      int i = hlsMediaPlaylist.playlistType;
      if (i == 2 || i == 1)
        return true; 
      if (playlistBundle.lastLoadTimeMs + l2 > l1)
        bool2 = true; 
      return bool2;
    } catch (Exception exception) {
      String str1 = new StringBuilder("Requested url: ").append(paramUri == null ? "null" : paramUri).append(" Dump of playlistBundles: ").toString();
      HashMap hashMap = this.playlistsByUrl;
      if (hashMap != null) {
        for (Uri uri : (Set<Uri>)hashMap.keySet()) {
          PlaylistBundle playlistBundle = (PlaylistBundle)this.playlistsByUrl.get(uri);
          StringBuilder stringBuilder1 = PathUtil.toStringBuilder(str1);
          stringBuilder1.append(uri.toString()).append(" -> ");
          str1 = StringUtil.join(stringBuilder1, playlistBundle == null ? "null" : playlistBundle.toString(), ", ");
        } 
      } 
      throw new RuntimeException(str1, exception);
    } 
  }
  
  /**
   * Returns true when some period holds a segment whose track selection rejects the URL's track
   * through canSelectTrack; segments not listing the URL, selections lacking that track, and a
   * paramLong one above Long.MIN_VALUE all count as accepting.
   */
  public final boolean excludeUrl(Uri paramUri, long paramLong) {
    int i = this.playlistUrls.size();
    boolean bool2 = false;
    boolean bool1 = false;
    for (int b = 0; b < i; b++) {
      PeriodState periodState = (PeriodState)(PeriodHolder)this.playlistUrls.get(b);
      TrackSegment[] arrayOfTrackSegment = periodState.segments;
      int j = arrayOfTrackSegment.length;
      // bool2 restarts at true for each period and is ANDed over its segments, so a period with no
      // segments adds nothing.
      bool2 = true;
      for (int b1 = 0; b1 < j; b1++) {
        boolean bool;
        TrackSegment trackSegment = arrayOfTrackSegment[b1];
        ChunkSource chunkSource = trackSegment.chunkSource;
        int b2 = 0;
        while (true) {
          Uri[] arrayOfUri = chunkSource.urls;
          if (b2 < arrayOfUri.length) {
            if (arrayOfUri[b2].equals(paramUri))
              break; 
            b2++;
            continue;
          } 
          b2 = -1;
          break;
        } 
        if (b2 == -1) {
          bool = true;
        } else {
          int k = ((TrackSelectionImpl)chunkSource.trackSelection).getIndexOfTrack(b2);
          if (k == -1) {
            bool = true;
          } else {
            // The flag is ORed, so a source already marked stays marked even when this URL is not
            // its current one.
            chunkSource.playlistChanged |= paramUri.equals(chunkSource.playlistUrl);
            if (paramLong == -9223372036854775807L) {
              bool = true;
            } else {
              bool = ((TrackSelectionImpl)chunkSource.trackSelection).canSelectTrack(k, paramLong);
            } 
          } 
        } 
        bool2 &= bool;
      } 
      // Each period goes to its continueSink after its segments are checked, whatever the outcome.
      periodState.continueSink.accept((PlaybackPositionSource)periodState);
      // bool2 ^ true is !bool2, so one rejecting period is enough for a true result.
      bool1 |= bool2 ^ true;
    } 
    return bool1;
  }
}
