/*
 * Captures a catalog query at construction: the query text, limit, offset, ids and request config
 * read from the parameters, plus the player context.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.util.Arrays;

import intrinsics.NullSafeEquality;

public final class TrackSnapshot {
   public final String query;
   public final int limit;
   public final String[] ids;
   public final RequestConfig requestConfig;
   public final MediaPlayerContext playerContext;
   public final int offset;

   public TrackSnapshot(MediaPlayerContext playerContext, CatalogQueryParams params) {
      NullSafeEquality.checkExpressionNotNull(Arrays.toString(params.getIds()), "toString(...)");
      this.playerContext = playerContext;
      this.query = params.getQuery();
      this.limit = params.getLimit();
      this.offset = params.getOffset();
      this.ids = params.getIds();
      this.requestConfig = params.getRequestConfig();
   }
}
