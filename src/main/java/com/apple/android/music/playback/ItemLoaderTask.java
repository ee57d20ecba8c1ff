/*
 * Fills a station's player queue by asking the loader for a type-dependent number of tracks,
 * retrying until that many arrive, the queue is released or the queue's attempt limit is used up.
 * After each fetch it copies the loader's current playgraph details (station id, play params,
 * radio item) onto every listener, then forwards the new tracks. Only the failure from the final
 * attempt is reported. A closing tracks notification is sent once the requested count has been
 * reached.
 */
package com.apple.android.music.playback;

import android.util.Log;

import com.apple.android.music.playback.model.ErrorConditionException;
import com.apple.android.music.playback.model.RadioMediaItem;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public final class ItemLoaderTask implements Runnable {
    public final StationTracksLoader loader;

    public ItemLoaderTask(StationTracksLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        int logLevel = StationTracksLoader.logLevel;
        PlaybackBootstrap.initialize();
        z8.b_2 lock = t8.a0_2.b(ItemLoaderTask.class);
        StationTracksLoader loader = this.loader;
        int count;
        int available;
        ErrorConditionException error;
        // The fetch count, the retry loop and every listener update all run while this monitor is
        // held, so tasks locked on the same object cannot interleave their fetches.
        synchronized (lock) {
            int itemType = ((BasePlayerQueue) StationTracksLoader.getQueue(loader)).getItemType();
            count = 0;
            // Item types 1 and 6 use the queue's default fetch count and type 3 its extended
            // count. Any other type gets -1, so the loop never runs and, because 0 >= -1, only the
            // closing notification fires.
            if (itemType == 1) {
                available = ((BasePlayerQueue) StationTracksLoader.getQueue(loader)).getDefaultFetchCount();
            } else if (itemType == 3) {
                available = ((BasePlayerQueue) StationTracksLoader.getQueue(loader)).getExtendedFetchCount();
            } else if (itemType == 6) {
                available = ((BasePlayerQueue) StationTracksLoader.getQueue(loader)).getDefaultFetchCount();
            } else {
                PlaybackBootstrap.initialize();
                available = -1;
            }
            error = null;
            // Each pass asks only for the shortfall: with available 10 and a first fetch of 6
            // tracks, the second pass requests 4. Passes are counted whether they succeed or fail.
            for (int attempts = 0; !((BasePlayerQueue) StationTracksLoader.getQueue(loader)).isReleased() && count < available
                    && attempts < ((BasePlayerQueue) StationTracksLoader.getQueue(loader)).getMaxAttempts(); attempts++) {
                try {
                    // Lets the checked exception be caught; the loader's methods do not declare it
                    if (false) {
                        throw (ErrorConditionException) null;
                    }
                    List tracks = StationTracksLoader.fetchTracks(loader, ((BasePlayerQueue) StationTracksLoader.getQueue(loader)).getItemType(), available - count);
                    count += tracks.size();
                    StationTracksLoader.getPlaygraphInfo(loader);
                    PlaygraphInfo playgraphInfo = StationTracksLoader.getPlaygraphInfo(loader);
                    String stationId = playgraphInfo != null ? playgraphInfo.getStationId() : null;
                    // A null or empty station id leaves the listeners' station ids untouched.
                    if (stationId != null && stationId.length() != 0) {
                        PlaybackBootstrap.initialize();
                        PlaygraphInfo currentInfo = StationTracksLoader.getPlaygraphInfo(loader);
                        if (currentInfo != null) {
                            currentInfo.getStationId();
                        }
                        for (TracksListener listener : (LinkedHashSet<TracksListener>) StationTracksLoader.getListeners(loader)) {
                            PlaygraphInfo playgraphInfo2 = StationTracksLoader.getPlaygraphInfo(loader);
                            String stationId3 = playgraphInfo2 != null ? playgraphInfo2.getStationId() : null;
                            ((BasePlayerQueue) listener).setStationId(stationId3);
                        }
                    }
                    PlaygraphInfo playgraphInfo3 = StationTracksLoader.getPlaygraphInfo(loader);
                    // Play params are pushed only when present and non-empty; otherwise listeners
                    // keep their previous extras.
                    if ((playgraphInfo3 != null ? playgraphInfo3.getPlayParams() : null) != null
                            && !StationTracksLoader.getPlaygraphInfo(loader).getPlayParams().isEmpty()) {
                        for (TracksListener listener : (LinkedHashSet<TracksListener>) StationTracksLoader.getListeners(loader)) {
                            LinkedHashMap playParams = StationTracksLoader.getPlaygraphInfo(loader).getPlayParams();
                            ((BasePlayerQueue) listener).setExtras(playParams);
                        }
                    }
                    PlaygraphInfo playgraphInfo4 = StationTracksLoader.getPlaygraphInfo(loader);
                    if ((playgraphInfo4 != null ? playgraphInfo4.getRadioMediaItem() : null) != null) {
                        PlaybackBootstrap.initialize();
                        Objects.toString(StationTracksLoader.getPlaygraphInfo(loader).getRadioMediaItem());
                        for (TracksListener listener : (LinkedHashSet<TracksListener>) StationTracksLoader.getListeners(loader)) {
                            RadioMediaItem radioMediaItem = StationTracksLoader.getPlaygraphInfo(loader).getRadioMediaItem();
                            ((BasePlayerQueue) listener).setRadioMediaItem(radioMediaItem);
                        }
                    }
                    // Empty fetches are not forwarded, but they still use up an attempt.
                    if (!tracks.isEmpty()) {
                        StationTracksLoader.notifyTracks(loader, tracks);
                    }
                    // Clearing here means a later success hides an earlier failure, so only the
                    // final attempt's exception outlives the loop.
                    error = null;
                } catch (ErrorConditionException exception) {
                    error = exception;
                    int flag = StationTracksLoader.logLevel;
                    PlaybackBootstrap.initialize();
                    Log.getStackTraceString(error);
                }
            }
            e8.q_2 unit = e8.q_2.a;
        }
        // An error remains only when the last attempt failed, and count is then still below
        // available, so this notification and the one below never both fire.
        if (error != null) {
            StationTracksLoader.notifyError(this.loader, error);
        }
        // Also true for unsupported item types, where available is -1, and when a fetch returned
        // more tracks than were asked for.
        if (count >= available) {
            PlaybackBootstrap.initialize();
            StationTracksLoader.notifyTracks(this.loader, f8.p_2.j());
        }
    }
}
