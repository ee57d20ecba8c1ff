package com.apple.android.music.playback.queue;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the values a PlaybackQueueItemsAdded update copies. */
public final class ItemsAddedBuilder {
    public int insertionType;
    public int containerType;
    public int itemType;
    public int index;
    public int numOfItems;
    public int insertionNotificationMode;
}
