/*
 * An auto-play queue item provider that reports source type and id kind 6 and always answers true
 * to isAutoPlay. It accepts insertion types 1 through 7, from replace to create station. It is
 * rebuilt from a Parcel through CREATOR, and loadItems installs a fresh QueueSourceState as the
 * loader before the base class loads.
 */
package com.apple.android.music.playback.queue;

import android.os.Parcel;

import com.apple.android.music.playback.AutoPlayQueueItemProviderCreator;
import com.apple.android.music.playback.BasePlayerQueue;
import com.apple.android.music.playback.queue.QueueSourceState;

import java.util.Arrays;
import java.util.List;

import kotlin.NotImplementedError;

public final class AutoPlayPlaybackQueueItemProvider extends BasePlayerQueue {

    public static final AutoPlayQueueItemProviderCreator CREATOR = new AutoPlayQueueItemProviderCreator();

    public AutoPlayPlaybackQueueItemProvider(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final int getSourceType() {
        return 6;
    }

    @Override
    public final boolean isAutoPlay() {
        return true;
    }

    @Override
    public final void loadItems() {
        // A new loader state is set on each call, so the base loadItems below starts from a fresh
        // state rather than one left by an earlier load.
        this.loader = new QueueSourceState();
        super.loadItems();
    }

    @Override
    public final void prepareItems() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public final int getIdKind() {
        return 6;
    }

    @Override
    public final void resetIndex(int modelObjectId) {
        // The argument is ignored, and the index is set to Integer.MAX_VALUE.
        this.index = Integer.MAX_VALUE;
    }

    @Override
    public final void updateItems(List items) {
        super.updateItems(items);
    }

    @Override
    public final String toString() {
        // Prints the container id and the index, for example "{id = 42 3}" after the class name.
        return String.format("AutoPlayPlaybackQueueItemProvider {id = %s %d}", Arrays.copyOf(new Object[]{this.getContainerId(), Integer.valueOf(this.index)}, 2));
    }

    @Override
    public final boolean isInsertionTypeSupported(int insertionType) {
        // 0, 8 to 10 (next invalidated, move item, end of queue section) and any other value are
        // refused.
        switch (insertionType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
