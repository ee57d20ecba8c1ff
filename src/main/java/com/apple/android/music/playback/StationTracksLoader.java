/*
 * Fetches the next tracks for a radio station from the media API and hands results or errors to
 * registered listeners. onError adds listeners to an insertion-ordered set, onPrepared submits the
 * fetch task to the background executor, and the static accessors give that task the loader's
 * configuration, listeners, environment and loadTracks. loadTracks resolves the station id and
 * storefront, builds and runs a POST request, then either starts an assets request or checks the
 * parsed response and posts any error to each listener's handler. Checked exceptions leave
 * loadTracks undeclared through sneakyThrow.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.ErrorConditionException;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.queue.BooleanFlagHolder;
import com.apple.android.music.playback.queue.PlaybackQueue;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class StationTracksLoader implements PlaybackListener3 {

    public final ConfigInformation configuration;
    public final ExecutorService backgroundExecutor;
    /**
     * Raw set of StationTracksListener objects; insertion order fixes the order of notifications,
     * and a listener added twice is held once.
     */
    public final LinkedHashSet listeners;
    public final StationTracksFetchTask fetchTask;
    public final PlayerEnvironment playerEnvironment;

    public static final int DEFAULT_FLAG = 0;

    public StationTracksLoader(ConfigInformation configInformation, PlayerEnvironment playerEnvironment, ExecutorService backgroundExecutorService) {
        this.configuration = configInformation;
        this.playerEnvironment = playerEnvironment;
        this.backgroundExecutor = backgroundExecutorService;
        this.listeners = new LinkedHashSet();
        this.fetchTask = new StationTracksFetchTask(this);
    }

    public static final ConfigInformation getConfiguration(StationTracksLoader loader) {
        return loader.configuration;
    }

    /**
     * Entry point for callers outside the class; both arguments are passed on unchanged to
     * loadTracks.
     */
    public static final List fetchTracks(StationTracksLoader loader, int tracksSeed, int tracksLimit) {
        return loader.loadTracks(tracksSeed, tracksLimit);
    }

    public static final void notifyError(StationTracksLoader loader, IOException ioException) {
        Iterator iterator = loader.listeners.iterator();

        while(iterator.hasNext()) {
            // Each listener is cast to BasePlayerQueue, so every registered listener must be one;
            // message code 2 with the exception is posted to its handler, so the error is handled
            // on that handler's thread.
            StationTracksListener listener = (StationTracksListener)iterator.next();
            ((BasePlayerQueue)listener).handler.obtainMessage(2, ioException).sendToTarget();
        }

    }

    public static final void notifyTracks(StationTracksLoader loader, List tracks) {
        Iterator iterator = loader.listeners.iterator();

        while(iterator.hasNext()) {
            StationTracksListener listener = (StationTracksListener)iterator.next();
            // Unlike errors, loaded tracks are delivered by direct calls on the calling thread.
            listener.onTracksLoaded(tracks);
        }

    }

    public static final LinkedHashSet getListeners(StationTracksLoader loader) {
        return loader.listeners;
    }

    public static final PlayerEnvironment getEnvironment(StationTracksLoader loader) {
        return loader.playerEnvironment;
    }

    public final List loadTracks(int tracksSeed, int tracksLimit) {
        try {
            // configuration is cast to BasePlayerQueue throughout this method, so the loader works
            // only with that implementation.
            MediaPlayerContext config = ((BasePlayerQueue)this.configuration).getPlayerContext();
            String stationId = ((BasePlayerQueue)this.configuration).getStationId();
            List tracks = CollectionsKt.emptyList();

            String overrideStationId = ((BasePlayerQueue)this.configuration).getOverrideStationId();
            // An override station id wins; otherwise the queue's station id is used, and a null id
            // becomes an empty path segment.
            if (overrideStationId == null) {
                if (stationId == null) {
                    stationId = "";
                }
            } else {
                stationId = overrideStationId;
            }

            String storefrontId = ((PlaybackStoreConfigurationImpl)config.getPlaybackStoreConfiguration()).storefront;
            // A missing storefront triggers a session refresh and a store configuration lookup; if
            // that also yields none, the IOException below ends the load.
            if (storefrontId == null) {
                PlaybackRequestController controller = new PlaybackRequestController(config);
                controller.refreshSession();
                StoreFrontResponse res = controller.resolveStoreConfig();
                if (res != null) {
                    storefrontId = res.storefront;
                } else {
                    storefrontId = null;
                }
            }

            if (storefrontId == null) {
                throw new IOException("Unable to resolve storefront");
            }

            MediaApiResponseParser responseParser = new MediaApiResponseParser(this.playerEnvironment);
            boolean flagIsLocal = ((BasePlayerQueue)this.configuration).flagIsLocal;
            // Only the local path needs a non-blank storefront, since only that path puts the
            // storefront in the URL; a blank one there raises IllegalArgumentException.
            if (flagIsLocal && StringsKt.isBlank(storefrontId)) {
                throw new IllegalArgumentException("storefront is required for live radio requests");
            }

            ApiRequestBuilder requestBuilder;
            // Local requests go to catalog/{storefront}/stations/{station}; others go to
            // stations/next-tracks/{station}, with the builder's third argument set to true.
            if (flagIsLocal) {
                requestBuilder = new ApiRequestBuilder(config, responseParser, false);
                requestBuilder.uriBuilder.appendPath("catalog");
                requestBuilder.uriBuilder.appendPath(storefrontId);
                requestBuilder.uriBuilder.appendPath("stations");
                requestBuilder.uriBuilder.appendPath(stationId);
            } else {
                requestBuilder = new ApiRequestBuilder(config, responseParser, true);
                requestBuilder.uriBuilder.appendPath("stations");
                requestBuilder.uriBuilder.appendPath("next-tracks");
                requestBuilder.uriBuilder.appendPath(stationId);
            }
            requestBuilder.requestMethod = RequestMethod.POST;

            // Example: tracksLimit 10 adds limit=10; restrict=explicit is added only when the
            // player context restricts explicit content.
            requestBuilder.uriBuilder.appendQueryParameter("extend", "enhancedHlsWithMultipleDRMs");
            requestBuilder.uriBuilder.appendQueryParameter("hlsEncryption", "CBC");
            String limit = String.valueOf(tracksLimit);
            requestBuilder.uriBuilder.appendQueryParameter("limit", limit);
            if (config.shouldRestrictExplicit()) {
                requestBuilder.uriBuilder.appendQueryParameter("restrict", "explicit");
            }

            MusicApiRequest request = requestBuilder.build();
            request.execute();
            BaseMediaApiResponse response = request.result;
            PlayerEnvironment environment = this.playerEnvironment;
            List stationTracks;
            // When the environment has an asset handler, an assets request for the whole station
            // is started with a PlayAssetsCallback bound to this loader, and the response from the
            // request above is not read.
            if ((environment != null ? environment.getAssetHandler() : null) != null) {
                String stationHash = ((BasePlayerQueue)this.configuration).stationHash;
                if (stationHash == null) {
                    stationHash = "";
                }

                // A null stationHash is sent as an empty query value; format, hasDrm, kind,
                // mediaType and keyFormat are fixed values.
                Uri assetsUri = Uri.parse("https://api.music.apple.com/v1").buildUpon().appendPath("play").appendPath("assets").appendQueryParameter("format", "stream").appendQueryParameter("hasDrm", "true").appendQueryParameter("id", stationId).appendQueryParameter("kind", "radioStation").appendQueryParameter("mediaType", "0").appendQueryParameter("stationHash", stationHash).appendQueryParameter("keyFormat", "web").build();
                PlayAssetsRequest assetsFetcher = new PlayAssetsRequest(config);
                assetsFetcher.fetch(assetsUri, new PlayAssetsCallback(this));
                stationTracks = CollectionsKt.emptyList();
            } else {
                PlaybackMarker4 stationContainer = response != null ? response.data : null;
                CatalogItemInfo stationError = response != null ? response.error : null;
                StationTracksResult result;
                if (stationContainer != null) {
                    // A result exists only when data is StationTracksData with a non-empty track
                    // list, or when the response carries an error; any other response ends in the
                    // "Station Tracks Data Response is null" IOException.
                    StationTracksData data = stationContainer instanceof StationTracksData ? (StationTracksData)stationContainer : null;
                    result = null;
                    if (data != null) {
                        List dataTracks = data.tracks;
                        if (dataTracks != null && !dataTracks.isEmpty()) {
                            result = new StationTracksResult(dataTracks, null);
                        }
                    }
                } else if (stationError != null) {
                    result = new StationTracksResult(null, new CatalogErrorInfo(stationError.getCode(), stationError.getTitle(), stationError.getDetail()));
                } else {
                    result = null;
                }

                stationTracks = result != null ? result.tracks : null;
                if (result == null) {
                    throw new IOException("Station Tracks Data Response is null");
                }

                // Only an error result reaches this point without tracks: each listener gets the
                // converted error as message 2, then the error detail, or null, becomes the
                // IOException message.
                if (stationTracks == null || stationTracks.isEmpty()) {
                    for (StationTracksListener listener : (LinkedHashSet<StationTracksListener>) this.listeners) {
                        PlaybackQueue queue = (BasePlayerQueue) listener;
                        ErrorConditionException error = PlaybackQueue.toErrorCondition(result.error);
                        queue.handler.obtainMessage(2, error).sendToTarget();
                    }

                    CatalogErrorInfo errorInfo = result.error;
                    throw new IOException(errorInfo != null ? errorInfo.detail : null);
                }
            }

            // When the flag holder is set, the fetched tracks are dropped and the empty list is
            // returned instead.
            if (((BooleanFlagHolder)((BasePlayerQueue)this.configuration).getFlagHolder()).get()) {
                return tracks;
            }
            return stationTracks;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw only satisfies the compiler; the caught
            // exception, checked or not, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onPrepared() {
        // Each call submits the same fetchTask instance to the background executor and returns at
        // once.
        backgroundExecutor.submit(fetchTask);
    }

    @Override
    public final void onError(StationTracksListener listener) {
        // This callback only registers the listener for later notifications.
        this.listeners.add(listener);
    }

    @Override
    public final void onRelease() {
        StationSourceType source = StationSourceType.LOCAL;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked, so no ClassCastException occurs at runtime
        // and the caller's compiler treats the checked exception as undeclared.
        throw (T) thrown;
    }
}
