/*
 * Orders chapter markers by ascending start time.
 */
package com.jalvirix.foldersync

import app.audiobook.ChapterMarker

class ItemComparator : Comparator<ChapterMarker> {
    override fun compare(
        firstItem: ChapterMarker,
        secondItem: ChapterMarker
    ): Int {
        // Markers with equal start times compare as zero.
        return compareValues(firstItem.startMs, secondItem.startMs)
    }
}
