package com.jalvirix.foldersync

class ItemComparator : Comparator<FolderSyncPlugin.AudiobookChapterMarker> {
    override fun compare(
        firstItem: FolderSyncPlugin.AudiobookChapterMarker,
        secondItem: FolderSyncPlugin.AudiobookChapterMarker
    ): Int {
        // Orders chapter markers by start time, earliest first; equal starts compare equal.
        return compareValues(firstItem.startMs, secondItem.startMs)
    }
}
