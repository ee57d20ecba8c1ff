/*
 * Mutable holder of public stream, request and queue-item fields, plus a static helper that writes
 * audio format details into a map. The constructor creates headers, metadataMap and attributes as
 * empty HashMaps and sets several counters to zero, while extraHeaders and every string field
 * start null. fillFormatDetails picks one of three key layouts by whether the codec MIME type
 * contains alac or eac3, then adds the codec string and a channel type.
 */
package com.apple.android.music.playback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MediaFormatHolder {
   public int channelCount;
   public String language;
   public String codecName;
   public int bitsPerSample;
   public String mimeType;
   public long sampleCount;
   public int version;
   public int codecProfile;
   public long reportTimestamp;
   public long bitrateEstimate;
   public long durationMs;
   public int sampleRateHz;
   public String keyUri;
   public String streamName;
   public String label;
   public byte[] initData;
   public boolean isSeekable;
   public boolean isLive;
   public long downloadOffset;
   public int bitRateBps;
   public UUID drmSystemId;
   public boolean isEncrypted;
   public Map headers;
   public Map extraHeaders;
   public int flags;
   public boolean isPrepared;
   public long startTimeUs;
   public long endTimeUs;
   public long timestampUs;
   public String storeId;
   public String sourceUrl;
   public String album;
   public int retryCount;
   public String artist;
   public String title;
   public int errorCode;
   public long expiryTime;
   public long cacheSize;
   public String contentType;
   public Map metadataMap;
   public Map attributes;
   public String serverName;
   public String userAgent;
   public long lastAccessTime;
   public long bytesReceived;
   public int state;
   public int priority;
   public String genre;
   public long reportingAdamId;
   // The catalog queue provider's container and item ids for the queue item.
   public long containerStoreId;
   public String containerKey;
   public long subscriptionStoreId;
   public String recommendationId;
   // The library queue provider's album id and the item's size.
   public String albumCloudId;
   public long sizeBytes;

   public MediaFormatHolder() {
      this.bitrateEstimate = 0L;
      this.headers = new HashMap();
      this.metadataMap = new HashMap();
      this.attributes = new HashMap();
      this.state = 0;
      this.retryCount = 0;
      this.errorCode = 0;
      this.flags = 0;
      this.priority = 0;
      this.version = 0;
   }

   public static void fillFormatDetails(Map map, PlaybackFormat format) {
      // Returns without touching the map when format is null.
      if(format != null) {
         boolean isAlac = format.codecMimeType.contains("alac");
         boolean isEac3 = format.codecMimeType.contains("eac3");

         // ALAC example: 44100 Hz and 16 bits give rate 44100, depth 16, playback-format 1 and bit
         // rate 0. EAC3 example: sampleRate 48000 with 6 channels gives rate 0, playback-format 2
         // and bit rate 48000 * 6 = 288000.
         if(isAlac || isEac3) {
            map.put("audio-sample-rate-in-hz", isEac3 ? 0 : format.sampleRate);
            map.put("audio-bit-depth", format.bitDepth);
            map.put("playback-format", isAlac ? 1 : 2);
            map.put("bit-rate-in-bps", isEac3 ? format.sampleRate * format.channelCount : 0);
         } else {
            // Other codecs report the format's own bit rate, with rate and depth set to zero.
            map.put("bit-rate-in-bps", format.bitRate);
            map.put("audio-sample-rate-in-hz", Integer.valueOf(0));
            map.put("audio-bit-depth", Integer.valueOf(0));
            map.put("playback-format", Integer.valueOf(1));
         }

         map.put("codec", format.codecs);
         int channels = format.channelCount;
         Object channelType;
         // Any count of two or fewer, mono included, is labelled stereo; larger counts are stored
         // as the number, so the value's type varies.
         if(channels > 2) {
            channelType = Integer.valueOf(channels);
         } else {
            channelType = "stereo";
         }

         map.put("audio-channel-type", channelType);
      }
   }
}
