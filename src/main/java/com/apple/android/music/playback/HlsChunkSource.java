package com.apple.android.music.playback;

import android.net.Uri;
import android.util.Base64;

import java.util.List;
import java.util.Objects;

/**
 * Creates key chunks and segment iterators for the playlists of an HLS source, and caches the
 * keys that have been loaded.
 */
public final class HlsChunkSource {
    public final List muxedCaptionFormats;

    public final ChunkExtractors extractors;
    public final PlaybackMarker10 playlistTracker;
    public final NullSafeEquality timestampProvider;
    public final Format[] formats;
    public final Uri[] urls;

    /** Data source for media chunks. */
    public final DataSource mediaDataSource;
    /** Data source for clear key chunks. */
    public final DataSource keyDataSource;
    /** Data source for encrypted key chunks. */
    public final DataSource id3DataSource;
    public final TrackGroup2 trackGroup;

    public boolean hasDiscontinuity;
    public long lastChunkTimeUs;

    public PlaybackRenderer trackSelection;

    public boolean seenEmptyPlaylist;

    public boolean useSegmentPosition;

    public PlaylistState playlistState;


    public Uri keyUri;
    public byte[] encryptionKey;
    public final KeyCache keyCache;

    /**
     * Creates an instance.
     *
     * @param extractors {@link ChunkExtractors} for the source.
     * @param playlistTracker Provides the media playlists.
     * @param playlistUrls Urls of the playlists.
     * @param formats of the playlists.
     * @param dataSourceFactory0 Factory for the data sources.
     * @param transferListener Optional listener added to the media data source.
     * @param timestampProvider for the source.
     * @param muxedCaptionFormats Closed caption formats.
     * */

    public HlsChunkSource(ChunkExtractors extractors, PlaybackMarker10 playlistTracker, Uri[] playlistUrls,
                          Format[] formats, DataSourceFactory dataSourceFactory0,
                          LoadEventListener transferListener,
                          NullSafeEquality timestampProvider,
                          List muxedCaptionFormats) {
        this.extractors = extractors;
        this.playlistTracker = playlistTracker;
        this.urls = playlistUrls;
        this.formats = formats;
        this.timestampProvider = timestampProvider;
        this.muxedCaptionFormats = muxedCaptionFormats;

        keyCache = new KeyCache();
        encryptionKey = Util.EMPTY_BYTE_ARRAY;
        // -9223372036854775807L (Long.MIN_VALUE + 1) is the value this code uses for an unset
        // time.
        lastChunkTimeUs = -9223372036854775807L;

        // The factory must be a StreamSourceFactory; any other type throws ClassCastException
        // here.
        StreamSourceFactory dataSourceFactory = (StreamSourceFactory) dataSourceFactory0;

        // Only the media source gets transferListener. id3DataSource gets the encryption info's
        // listener in createChunk.
        mediaDataSource = dataSourceFactory.createLoader(1);
        if (transferListener != null) {
            mediaDataSource.addTransferListener(transferListener);
        }
        keyDataSource = dataSourceFactory.createLoader(3);
        id3DataSource = dataSourceFactory.createLoader(10001);
        this.trackGroup = new TrackGroup2(formats);
        // The initial selection has one entry per url, with index i selecting playlist i.
        int[] initialTrackSelection = new int[urls.length];
        for (int i = 0; i < urls.length; i++) {
            initialTrackSelection[i] = i;
        }
        // playlistTracker must be an HlsPlaylistTracker, because this cast and the ones below
        // throw otherwise.
        trackSelection =
                new HlsTrackSelection(trackGroup, initialTrackSelection,
                        ((HlsPlaylistTracker) playlistTracker).getPrimaryPlaylistIndex());
    }

    /**
     * Returns the media sequence number of the next chunk to load. Without a track switch it
     * follows previousChunk directly: chunkIndex 41 gives 42, and -1 stays -1. Otherwise the
     * number is found by position in mediaPlaylist.
     */
    public final long getChunkMediaSequence(UserDao previousChunk, boolean switchingTrack, MediaPlaylist mediaPlaylist, long startOfPlaylistInPeriodUs, long loadPositionUs) {
        if (previousChunk != null && !switchingTrack) {
            return previousChunk.chunkIndex == -1L ? -1L
                    : previousChunk.chunkIndex + 1;
        }
        long targetPositionInPeriodUs = startOfPlaylistInPeriodUs + mediaPlaylist.startOffsetUs;
        // After a switch, the search starts where the previous chunk ended, unless
        // useSegmentPosition selects the load position instead.
        long targetPositionInPlaylistUs =
                previousChunk == null || useSegmentPosition
                        ? loadPositionUs
                        : previousChunk.endTimeUs;
        if ((!mediaPlaylist.hasEndTag) && (targetPositionInPlaylistUs >= targetPositionInPeriodUs)) {
            // Position is past the end of a playlist without end tag: continue after its last segment.
            return mediaPlaylist.mediaSequence + mediaPlaylist.segments.size();
        }
        // Makes the position relative to the playlist start. For example, 25_000_000 with a start
        // of 10_000_000 gives 15_000_000 us.
        long targetPositionInPlaylistUs2 = targetPositionInPlaylistUs - startOfPlaylistInPeriodUs;

        // The last argument is true unless a live playlist continues from a previous chunk.
        long index =
                Util.binarySearchFloor(
                        mediaPlaylist.segments,
                        Long.valueOf(targetPositionInPlaylistUs2),
                        !((HlsPlaylistTracker) playlistTracker).isLive || previousChunk == null);
        // Index in the playlist plus its first sequence number. For example, mediaSequence 100 and
        // index 3 give 103.
        return mediaPlaylist.mediaSequence + index;
    }

    /**
     * Creates the chunk that loads the key at {@code uri}, or returns null if there is no uri or
     * a cached key for it is not about to expire.
     */
    public final DataChunkLoader createChunk(Uri uri, int i, EncryptionInfo eInfo) {
        if (uri == null) {
            return null;
        }
        // The entry is removed first and put back only while the key is not about to expire. An
        // expiring entry therefore stays out of the cache until onChunkLoadCompleted stores the
        // reload.
        final byte[] cachedDrmInfo = (byte[]) keyCache.cache.remove(uri);
        if (cachedDrmInfo != null) {
            byte[] bytes = cachedDrmInfo;
            String match = new String(bytes);
            String[] parts = match.split(":");
            String edgeToEndParam[] = parts[0].split("=");
            long edgeUsExpires = Long.parseLong(edgeToEndParam[1]);
            // The grace period is 5 * 60 * 1000 = 300000 ms. Expiry is compared with
            // currentTimeMillis, so it is in milliseconds.
            final long graceTimeSafetyTimeMillis = 5 * 60 * 1_000;
            boolean aboutToExpire =
                    (System.currentTimeMillis() > (edgeUsExpires - graceTimeSafetyTimeMillis));
            // A negative expiry never triggers a reload: the entry is kept and null is returned.
            if ((edgeUsExpires >= 0)  && aboutToExpire) {
                // The cached key expires soon, so it is loaded again.
            } else {
                keyCache.cache.put(uri, cachedDrmInfo);
                return null;
            }
        }

        // Methods 2 and 3 load through id3DataSource into a CompleteMediaChunk. Any other method,
        // or a null eInfo, loads through keyDataSource into a ChunkDataLoader.
        if (eInfo != null && (eInfo.method == 2 || eInfo.method == 3)) {
            id3DataSource.addTransferListener(eInfo.transferListener);
            String flavor = "fmt:" + eInfo.keyFormat + "fmtVer:" + eInfo.keyFormatVersions;
            int keyLoaderType = 0;

            AssetRequest2 dataSpec =
                    new AssetRequest2(uri, 0L, 0L, -1L, flavor, keyLoaderType, 0);
            uri.toString();

            // i indexes formats, so it must be below formats.length.
            CompleteMediaChunk mediaChunk = new CompleteMediaChunk(id3DataSource, dataSpec, formats[i],
                    trackSelection.getPlaybackState(),
                                   trackSelection.getOutput(), encryptionKey);
            return mediaChunk;
        } else {
            int keyLoaderType = 1;
            AssetRequest2 dataSpec = new AssetRequest2(uri, 0L, 0L, -1L, null, keyLoaderType, 0);

            DataChunkLoader chunk =  new ChunkDataLoader(keyDataSource, dataSpec,
                                formats[i],
                    trackSelection.getPlaybackState(),
                                          trackSelection.getOutput(), encryptionKey);

            return chunk;
        }
    }

    /**
     * Called when load {@code chunk} completes; caches the loaded key by its uri.
     *
     * @param chunk Loaded chunk.
     */
    public final void onChunkLoadCompleted(Chunk chunk) {
        // Besides caching the data, a ChunkDataLoader result replaces encryptionKey with its iv,
        // which every later key chunk receives.
        if (chunk instanceof ChunkDataLoader) {
            ChunkDataLoader keyChunk = (ChunkDataLoader) chunk;
            encryptionKey = keyChunk.iv;
            keyCache.cache.put(keyChunk.dataSpec.uri, keyChunk.data);
        } else if (chunk instanceof CompleteMediaChunk) {
            CompleteMediaChunk drmChunk = (CompleteMediaChunk) chunk;
            final String edgeUsExpires = "expires=";
            byte[] drmKey = drmChunk.data;
            String drmInfo = Base64.encodeToString(drmKey, Base64.DEFAULT);
            // The cached value is "expires=" + the source uri + ":" + the Base64 of the loaded
            // data.
            byte[] bytes = (edgeUsExpires + drmChunk.dataSource.dataSpec.getUri() + ":" + drmInfo).getBytes();

            keyCache.cache.put(drmChunk.dataSpec.uri, bytes);
            Objects.toString(drmChunk.dataSpec.uri);
            drmChunk.dataSource.dataSpec.getUri();
        }
    }

    /**
     * Creates a segment iterator for each selected track, starting at the chunk that follows
     * {@code previous} or that contains {@code loadPositionUs}.
     *
     * @param previous The previous load chunk, or null.
     * @param loadPositionUs The load position in microseconds.
     * @return One iterator per selected track.
     */
    public final SegmentIterator[] createSegmentIterators(UserDao previous,
                                                    long loadPositionUs) {
      // With no previous chunk this is -1, so every selected track counts as a switch.
      int selectedFormatIndex = previous == null ? -1
              : trackGroup.indexOf(previous.trackIndex);
      int length = ((BaseTrackSelection) trackSelection).selectedIndices.length;
      SegmentIterator[] iterators = new SegmentIterator[length];

      for (int i = 0; i < iterators.length; ++i) {
          int trackIndex = ((BaseTrackSelection) trackSelection).selectedIndices[i];
          Uri playlistUrl = urls[trackIndex];
          if (!((HlsPlaylistTracker) playlistTracker).canRefreshPlaylist(playlistUrl)) {
              // Playlist is not usable, use the empty iterator.
              iterators[i] = SegmentIterator.EMPTY;
              continue;
          }

          MediaPlaylist mediaPlaylist =
                  ((HlsPlaylistTracker) playlistTracker).getPlaylistSnapshot(playlistUrl, false);
          // Throws NullPointerException when no snapshot is available for the url.
          mediaPlaylist.getClass();
          long initialPlaylistStartTimeUs = ((HlsPlaylistTracker) playlistTracker).initialStartTimeUs;
          // Playlist start relative to the first loaded playlist. For example, 30_000_000 -
          // 10_000_000 gives 20_000_000 us.
          long startOfPlaylistInPeriodUs = mediaPlaylist.startTimeUs - initialPlaylistStartTimeUs;
          boolean switchingTrack = trackIndex != selectedFormatIndex;
          long chunkMediaSequence =
                    getChunkMediaSequence(previous, switchingTrack, mediaPlaylist, startOfPlaylistInPeriodUs,
                                loadPositionUs);
          // Offset 0 is the playlist's first segment. For example, sequence 105 with a first
          // number of 100 starts at offset 5.
          long firstAvailableSegmentNum = mediaPlaylist.mediaSequence;

          if (chunkMediaSequence < firstAvailableSegmentNum) {
              // The segment is no longer in the playlist.
              iterators[i] = SegmentIterator.EMPTY;
          } else {
              // Start the iterator at the segment's offset in the playlist.
              long segmentOffset = chunkMediaSequence - firstAvailableSegmentNum;
              iterators[i] =
                      new HlsSegmentIterator(mediaPlaylist, (int) segmentOffset);
          }
      }
      return iterators;
    }
}
