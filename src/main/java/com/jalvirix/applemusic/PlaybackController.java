/*
 * Contract for a playback engine driven by a queue of item strings. Callers load or replace the
 * queue, seek, play, pause, stop and release it, and state and errors reach the listener set
 * through setListener.
 */
package com.jalvirix.applemusic;

import java.util.List;

public interface PlaybackController {

    EngineSnapshot getPlaybackState();

    void loadQueue(List<String> items, int startIndex, long position, boolean play);

    void setQueue(List<String> items, int startIndex);

    void seekTo(long position);

    void playFrom(int index, long position);

    void play();

    void pause();

    void stop();

    void release();

    void setListener(PlaybackListener playbackListener);

    boolean updateTokens(String developerToken, String userToken);

    interface PlaybackListener {
        void onPlaybackState(EngineSnapshot snapshot);

        void onPlaybackError(EngineError error);
    }
}
