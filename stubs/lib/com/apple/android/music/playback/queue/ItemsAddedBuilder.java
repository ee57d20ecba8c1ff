package com.apple.android.music.playback.queue;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the values of a PlaybackQueueItemsAdded update as the queue controller sets them (action, the provider's id kind, item type, first index, count and insertion flag). */
public final class ItemsAddedBuilder {
    public int action;
    public int idKind;
    public int itemType;
    public int startIndex;
    public int count;
    public int flag;
}
