/*
 * Turns a playback queue item into a three-column ContentValues row holding the provider id, the
 * queue position and the media item id.
 */
package com.apple.android.music.playback;

import android.content.ContentValues;

import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;

public abstract class QueueItemValues {
   /**
    * Returns null for an item whose playbackStoreId is null or empty, so callers must handle null;
    * the provider id column takes provider.getStartIndex().
    */
   public static ContentValues toContentValues(PlaybackQueueItemProvider provider, PlaybackItem item, int index) {
      String identifier = item.playbackStoreId;
      if (identifier != null && !identifier.isEmpty()) {
         ContentValues values = new ContentValues(3);
         values.put("provider_id", provider.getStartIndex());
         values.put("position", index);
         values.put("media_item_id", String.valueOf(item.playbackStoreId));
         return values;
      } else {
         return null;
      }
   }
}
