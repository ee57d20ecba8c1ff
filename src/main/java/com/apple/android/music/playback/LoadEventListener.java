/*
 * Callback contract for a data source's load lifecycle: start, completion, cancellation and error,
 * each given the source and its AssetRequest2.
 */
package com.apple.android.music.playback;

public interface LoadEventListener
{
    void onLoadCanceled(final DataSource p0, final AssetRequest2 p1, final boolean p2);
    
    void onLoadCompleted(final DataSource p0, final AssetRequest2 p1, final boolean p2);
    
    void onLoadError(final DataSource p0, final AssetRequest2 p1, final boolean p2, final int p3);
    
    void onLoadStarted(final DataSource p0, final AssetRequest2 p1);
}
