/*
 * Marker interface that adds no members to ApiResponseData.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker4 extends ApiResponseData
{
}
