/*
 * Sample queue that rewrites each incoming Format before the base class sees it. It swaps in
 * replacement DrmInitData by scheme type and removes the transport-stream timestamp entry from the
 * format's metadata.
 */
package com.apple.android.music.playback;

import java.util.Map;

public final class MetadataStrippingFilter extends SampleQueue {

   public final Map<String, DrmInitData> formatMap;
   /**
    * When set, used in place of the upstream format's DrmInitData; it is still looked up in
    * formatMap.
    */
   public DrmInitData defaultFormat;

   public MetadataStrippingFilter(MediaPeriodCallback callback, ExtractorConstants constants, Map<String, DrmInitData> formatMap) {
      super(callback, constants);
      this.formatMap = formatMap;
   }

   @Override
   public final Format remapInput(Format upstreamFormat) {
      DrmInitData drmInitData = this.defaultFormat;
      if (drmInitData == null) {
         drmInitData = upstreamFormat.drmInitData;
      }

      if (drmInitData != null) {
         // A formatMap entry for the scheme type wins; without one, the chosen DrmInitData is
         // kept.
         DrmInitData exoDrmInitData = (DrmInitData)this.formatMap.get(drmInitData.schemeType);
         if (exoDrmInitData != null) {
            drmInitData = exoDrmInitData;
         }
      }

      // Drop the transport stream timestamp entry from the metadata
      ParseResult metadata = upstreamFormat.metadata;
      if (metadata != null) {
         int metadataCount = metadata.payloads.length;
         int removeIndex = -1;

         // Only the first matching entry is found and removed.
         for(int i = 0; i < metadataCount; ++i) {
            PlaybackPayload entry = metadata.payloads[i];
            if (entry instanceof KeyRecord && "com.apple.streaming.transportStreamTimestamp".equals(((KeyRecord)entry).key)) {
               removeIndex = i;
               break;
            }
         }

         if (removeIndex != -1) {
            if (metadataCount != 1) {
               PlaybackPayload[] newEntries = new PlaybackPayload[metadataCount - 1];

               for(int i = 0; i < metadataCount; ++i) {
                  if (i != removeIndex) {
                     // Entries after the removed one shift down by one: [A, T, B] with T at index
                     // 1 becomes [A, B].
                     newEntries[i < removeIndex ? i : i - 1] = metadata.payloads[i];
                  }
               }

               metadata = new ParseResult(newEntries);
            } else {
               // Removing the only entry leaves no metadata at all rather than an empty array.
               metadata = null;
            }
         }
      }

      return super.remapInput(upstreamFormat.copyWith(drmInitData, metadata));
   }
}
