/*
 * Background task that turns a catalog provider's pending item list into a cursor by running a
 * LibraryCursorQuery. A null or empty list does nothing.
 */
package com.apple.android.music.playback.queue;

import com.apple.android.music.playback.LibraryCursorQuery;

public final class CatalogQueueLoader implements Runnable {
    public final CatalogPlaybackQueueItemProvider provider;

    public CatalogQueueLoader(CatalogPlaybackQueueItemProvider provider) {
        this.provider = provider;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CatalogPlaybackQueueItemProvider itemProvider = this.provider;
        if (itemProvider.items != null && !itemProvider.items.isEmpty()) {
            LibraryCursorQuery cursorQuery = new LibraryCursorQuery(itemProvider.queueManager);
            long result = cursorQuery.execute(itemProvider, itemProvider.items, 0);
            // A zero result leaves items in place and assigns no cursor.
            if (result != 0) {
                // Cursor and items are swapped together under the provider's monitor, so code
                // locking the provider sees either the list or the cursor.
                synchronized (itemProvider) {
                    itemProvider.cursor = cursorQuery.getCursor(itemProvider);
                    itemProvider.items = null;
                }
            }
        }
    }
}
