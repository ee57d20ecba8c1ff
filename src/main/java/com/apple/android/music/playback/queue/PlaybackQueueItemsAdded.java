/*
 * A queue update of type ITEMS_ADDED describing how, where and how many items were inserted, with
 * every value copied once from an ItemsAddedBuilder.
 */
package com.apple.android.music.playback.queue;

public class PlaybackQueueItemsAdded extends PlaybackQueueUpdate {

    private final int insertionType;
    private final int containerType;
    private final int itemType;
    private final int index;
    private final int numOfItems;
    private final int insertionNotificationMode;


    public PlaybackQueueItemsAdded(ItemsAddedBuilder itemsAddedBuilder) {
        super(UpdateType.ITEMS_ADDED);
        insertionType = itemsAddedBuilder.action;
        // The builder's idKind becomes the container type here, and its flag becomes the insertion
        // notification mode.
        containerType = itemsAddedBuilder.idKind;
        itemType = itemsAddedBuilder.itemType;
        index = itemsAddedBuilder.startIndex;
        numOfItems = itemsAddedBuilder.count;
        insertionNotificationMode = itemsAddedBuilder.flag;
    }

    /**
     * Overrides the base value NONE with the builder's action.
     */
    @Override
    public int getInsertionType() {
        return insertionType;
    }

    public int getContainerType() {
        return containerType;
    }

    public int getItemType() {
        return itemType;
    }

    public int getIndex() {
        return index;
    }

    public int getNumOfItems() {
        return numOfItems;
    }

    public int getInsertionNotificationMode() {
        return insertionNotificationMode;
    }
}
