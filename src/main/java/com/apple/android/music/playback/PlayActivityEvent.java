/*
 * Holds one play-activity record and moves it across Android Parcels. It is built either from a
 * Parcel, reading values in the exact order writeToParcel writes them, or from a MediaFormatHolder
 * whose fields are copied across one by one. On the holder path, a generated id, a random UUID,
 * the current time and the local zone offset replace zero or null inputs. Equality and hashing use
 * persistentId alone, and toString prints a log line that skips many zero or null fields.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The Parcel layout is positional. The Parcel constructor and writeToParcel must list the same
 * fields in the same order and with the same widths, or every later value is misread.
 */
public final class PlayActivityEvent implements Parcelable {

    // Parcel creator.
    public static final Parcelable.Creator<PlayActivityEvent> CREATOR = new PlayActivityEventCreator();

    // Generates ID.
    public static final SecureLongGenerator idGenerator = new SecureLongGenerator();

    // Container.
    public final int containerType;
    public final long containerAdamId;
    public final String containerCloudAlbumId;
    public final long playlistCloudId;
    public final String playlistCloudLibraryUniversalId;
    public final String playlistGlobalId;
    public final String playlistVersionHash;
    public final String stationId;
    public final String stationHash;

    public final int itemType;
    public final int itemMediaType;
    public final long itemCloudId;
    public final long itemPurchaseId;
    public final long itemSubscriptionId;
    public final String itemLyricsId;
    public final long itemDuration;
    public final long itemStartPosition;
    public final long itemEndPosition;
    public final int itemPlaybackState;
    public final int itemSourceType;
    public final int itemSourceIndex;
    public final boolean offline;
    public final boolean subscriptionEnabled;
    public final String featureName;
    public final String storeFrontId;

    /**
     * This is the event's identity and the only field used by equals and hashCode. On the
     * MediaFormatHolder path a zero input is replaced by idGenerator.nextNonZeroLong().
     */
    public final long persistentId;
    public final UUID uuid;
    public final long timestamp;
    public final int timeZoneOffset;
    public final boolean userInitiated;
    public final String lyricsSessionId;
    /**
     * This can be null. In the Parcel it is preceded by an int flag that is 1 when a map follows.
     */
    public final Map trackInfo; 
    /**
     * This is null when the stored length is zero or negative, so an empty array that is written
     * out comes back as null.
     */
    public final byte[] audioQualityData;
    public final String audioFormatName;
    public final String audioCodecName;
    public final long displayType;
    public final String lyricsLanguage;
    public final int audioVariantIndex;
    /**
     * These initialisers are overwritten by both constructors, each of which assigns all three
     * maps.
     */
    public Map playModes    = new HashMap();
    public Map audioQualityProvided  = new HashMap();
    public Map audioQualityTargeted  = new HashMap();
    public final long reportingAdamId;
    
    // Debug String
    public final String debug;
    
    public final int userPreferenceLyricsSyllable;
    public final int attenuationAvailable;
    public final int vocalAttenuationDurationInMilliseconds;
    
    public final boolean autoPlay;

    /**
     * Reads each value in writeToParcel's order. Booleans take one byte, and any non-zero byte
     * reads as true.
     */
    public PlayActivityEvent(Parcel parcel) {
        // Container.
        this.containerType = parcel.readInt();
        this.containerAdamId = parcel.readLong();
        this.containerCloudAlbumId = parcel.readString();
        this.playlistCloudId = parcel.readLong();
        this.playlistCloudLibraryUniversalId = parcel.readString();
        this.playlistGlobalId = parcel.readString();
        this.playlistVersionHash = parcel.readString();
        this.stationId = parcel.readString();
        this.stationHash = parcel.readString();

        this.itemType = parcel.readInt();
        this.itemMediaType = parcel.readInt();
        this.itemCloudId = parcel.readLong();
        this.itemPurchaseId = parcel.readLong();
        this.itemSubscriptionId = parcel.readLong();
        this.itemLyricsId = parcel.readString();
        this.itemDuration = parcel.readLong();
        this.itemStartPosition = parcel.readLong();
        this.itemEndPosition = parcel.readLong();
        this.itemPlaybackState = parcel.readInt();
        this.itemSourceType = parcel.readInt();
        this.itemSourceIndex = parcel.readInt();
        this.offline = parcel.readByte() != 0;
        this.subscriptionEnabled = parcel.readByte() != 0;
        this.featureName = parcel.readString();
        this.storeFrontId = parcel.readString();

        this.persistentId = parcel.readLong();
        // Rebuilds the UUID from two longs, most significant half first. Java evaluates the two
        // readLong arguments left to right, matching the write order.
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.timestamp = parcel.readLong();
        this.timeZoneOffset = parcel.readInt();
        this.userInitiated = parcel.readByte() != 0;
        this.lyricsSessionId = parcel.readString();
        
        // Only the flag value 1 creates a map and reads its entries. Any other value leaves
        // trackInfo null and consumes nothing more.
        this.trackInfo = parcel.readInt() == 1?new HashMap():null;
        if(trackInfo != null ){
            parcel.readMap(trackInfo, PlayActivityEvent.class.getClassLoader());
        }
        
        // The length prefix comes before the bytes. readByteArray needs an array already sized to
        // exactly the stored length.
        int qualityDataLength = parcel.readInt();
        if(qualityDataLength > 0){
            this.audioQualityData = new byte[qualityDataLength];
            parcel.readByteArray(this.audioQualityData);
        } else {
            this.audioQualityData = null;
        }

        this.audioFormatName = parcel.readString();
        this.audioCodecName = parcel.readString();
        this.displayType = parcel.readLong();
        this.lyricsLanguage = parcel.readString();
        this.audioVariantIndex = parcel.readInt();

        // Play mode.
        this.playModes = new HashMap();
        // The three maps are read with no presence flag, so the writer must always write all
        // three, even when they are empty.
        parcel.readMap(playModes, PlayActivityEvent.class.getClassLoader());
        
        // Quality provided.
        this.audioQualityProvided = new HashMap();
        parcel.readMap(audioQualityProvided, PlayActivityEvent.class.getClassLoader());
        
        // Quality targeted.
        this.audioQualityTargeted = new HashMap();
        parcel.readMap(audioQualityTargeted, PlayActivityEvent.class.getClassLoader());
        
        // Reporting ADAMID
        this.reportingAdamId = parcel.readLong();

        // Debug String
        this.debug = parcel.readString();

        // These fields follow debug in this order on both sides. A new field must be appended at
        // the same position in both the reader and the writer.
        this.userPreferenceLyricsSyllable = parcel.readInt();
        this.attenuationAvailable = parcel.readInt();
        this.vocalAttenuationDurationInMilliseconds = parcel.readInt();

        this.autoPlay = parcel.readByte() != 0;
    }

    /**
     * Maps each MediaFormatHolder field onto one event field. Maps and the byte array are assigned
     * by reference, so later changes to the holder's maps show through this event.
     */
    public PlayActivityEvent(MediaFormatHolder format) {
        // Container.
        this.containerType = format.state;
        this.containerAdamId = format.durationMs;
        this.containerCloudAlbumId = format.mimeType;
        this.playlistCloudId = format.timestampUs;
        this.playlistCloudLibraryUniversalId = format.codecName;
        this.playlistGlobalId = format.language;
        this.playlistVersionHash = format.label;
        this.stationId = format.sourceUrl;
        this.stationHash = format.streamName;

        this.itemType = format.retryCount;
        this.itemMediaType = format.errorCode;
        this.itemCloudId = format.bytesReceived;
        this.itemPurchaseId = format.startTimeUs;
        this.itemSubscriptionId = format.endTimeUs;
        this.itemLyricsId = format.storeId;
        this.itemDuration = format.lastAccessTime;
        this.itemStartPosition = format.expiryTime;
        this.itemEndPosition = format.cacheSize;
        this.itemPlaybackState = format.flags;
        this.itemSourceType = format.priority;
        this.itemSourceIndex = format.version;
        this.offline = format.isSeekable;
        this.subscriptionEnabled = format.isPrepared;
        this.featureName = format.serverName;
        this.storeFrontId = format.userAgent;

        // Unset values are filled with a generated ID, a random UUID, the current time and the local offset.
        this.persistentId = (format.downloadOffset != 0) ? format.downloadOffset : idGenerator.nextNonZeroLong();
        // A null drmSystemId gets a fresh random UUID, so two events built from the same holder
        // then differ in uuid.
        this.uuid = (format.drmSystemId == null) ? UUID.randomUUID() : format.drmSystemId;
        // A zero sampleCount becomes System.currentTimeMillis(), which is the construction time in
        // epoch milliseconds.
        this.timestamp = (format.sampleCount == 0) ? System.currentTimeMillis() : format.sampleCount;
        // TimeZone.getOffset returns milliseconds including daylight saving at the current
        // instant, and dividing by 1000 gives seconds. For example, UTC+2 gives 7200000 / 1000 =
        // 7200. A non-zero channelCount is used as is.
        this.timeZoneOffset = (format.channelCount == 0) ? (TimeZone.getDefault().getOffset((new Date()).getTime()) / 1000) : format.channelCount;
        this.userInitiated = format.isEncrypted;
        this.lyricsSessionId = format.keyUri;

        // This may be null. writeToParcel handles a null trackInfo by writing flag 0.
        this.trackInfo = format.extraHeaders;
        this.audioQualityData = format.initData;
        this.audioFormatName = format.title;
        this.audioCodecName = format.artist;
        this.displayType = format.bitrateEstimate;
        this.lyricsLanguage = format.genre;
        this.audioVariantIndex = format.bitsPerSample;

        // Play mode.
        this.playModes = format.headers;

        // Quality provided.
        this.audioQualityProvided = format.metadataMap;

        // Quality targeted.
        this.audioQualityTargeted = format.attributes;

        // Reporting ADAMID
        this.reportingAdamId = format.reportingAdamId;

        // Debug String
        this.debug = format.album;

        this.userPreferenceLyricsSyllable = format.sampleRateHz;
        this.attenuationAvailable = format.bitRateBps;
        this.vocalAttenuationDurationInMilliseconds = format.codecProfile;

        this.autoPlay = format.isLive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PlayActivityEvent))
            return false;
        // Two events with the same persistentId are equal even if every other field differs.
        return this.persistentId == ((PlayActivityEvent)o).persistentId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits. For example, 0x100000002 XOR 0x1 gives 0x100000003,
        // which truncates to 3.
        return (int)(this.persistentId ^ (this.persistentId >>> 32));
    }

    @Override
    public String toString() {
        // Optional ids and strings are printed only when non-zero or non-null. uuid,
        // userInitiated, lyricsSessionId, trackInfo, audioQualityData, the audio format and codec
        // names, and the item playback state and source fields are never printed.
        StringBuilder sb = new StringBuilder("PlayActivityEvent{");
        // Container.
        if (this.containerType != 0)
            sb.append("containerType=").append(this.containerType).append(", ");
        if (this.containerAdamId != 0)
            sb.append("containerAdamId=").append(this.containerAdamId).append(", ");
        if (this.containerCloudAlbumId != null)
            sb.append("containerCloudAlbumId=").append(this.containerCloudAlbumId).append(", ");
        if (this.playlistCloudId != 0) 
            sb.append("playlistCloudId=").append(this.playlistCloudId).append(", ");
        if (this.playlistCloudLibraryUniversalId != null)
            sb.append("playlistCloudLibraryUniversalId=").append(this.playlistCloudLibraryUniversalId).append(", ");
        if (this.playlistGlobalId != null)
            sb.append("playlistGlobalId=").append(this.playlistGlobalId).append(", ");
        if (this.playlistVersionHash != null)
            sb.append("playlistVersionHash=").append(this.playlistVersionHash).append(", ");
        if (this.stationId != null)
            sb.append("stationId=").append(this.stationId).append(", ");
        if (this.stationHash != null)
            sb.append("stationHash=").append(this.stationHash).append(", ");

        if (this.itemType != 0)
            sb.append("itemType=").append(this.itemType).append(", ");
        // itemMediaType is printed even when it is zero, unlike the neighbouring item fields.
        sb.append("itemMediaType=").append(this.itemMediaType).append(", ");
        if (this.itemCloudId != 0)
            sb.append("itemCloudId=").append(this.itemCloudId).append(", ");
        if (this.itemPurchaseId != 0)
            sb.append("itemPurchaseId=").append(this.itemPurchaseId).append(", ");
        if (this.itemSubscriptionId != 0)
            sb.append("itemSubscriptionId=").append(this.itemSubscriptionId).append(", ");
        if (this.itemLyricsId != null)
            sb.append("itemLyricsId=").append(this.itemLyricsId).append(", ");
        sb.append("itemDuration=").append(this.itemDuration)
        .append(", itemStartPosition=").append(this.itemStartPosition)
        .append(", itemEndPosition=").append(this.itemEndPosition)
        .append(", offline=").append(this.offline)
        .append(", subscriptionEnabled=").append(this.subscriptionEnabled)
        .append(", ");
        if (this.featureName != null)
            sb.append("featureName=").append(this.featureName).append(", ");
        if (this.storeFrontId != null)
            sb.append("storeFrontId=").append(this.storeFrontId).append(", ");
        
        sb.append("persistentId=").append(this.persistentId)
        .append(", timestamp=")
        .append(this.timestamp)
        .append(", timeZoneOffset=")
        .append(this.timeZoneOffset)
        .append(", displayType=")
        .append(this.displayType)
        .append(", lyricsLanguage=")
        .append(this.lyricsLanguage)
        .append(", userPreferenceLyricsSyllable=")
        .append(this.userPreferenceLyricsSyllable)
        .append(", attenuation-available=")
        .append(this.attenuationAvailable)
        .append(", vocal-attenuation-duration-in-milliseconds=")
        .append(this.vocalAttenuationDurationInMilliseconds)
        .append(", audioVariantIndex=")
        .append(this.audioVariantIndex)
        .append(", ");
        if (this.reportingAdamId != 0)
            sb.append("reportingAdamId=").append(this.reportingAdamId).append(", ");
        
        sb.append("debug=").append(this.debug).append(", ");
        
        sb.append("play-mode={");
        // Entries are joined with no separator, so a map holding a=1 and b=2 prints as
        // play-mode={a=1b=2}. The order follows HashMap iteration.
        for (Iterator<Map.Entry> it = this.playModes.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = it.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("}");
          
        sb.append("audio-quality-provided={");
        for (Iterator<Map.Entry> it = this.audioQualityProvided.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = it.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("}");
        
        sb.append("audio-quality-targeted={");
        for (Iterator<Map.Entry> it = this.audioQualityTargeted.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = it.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("}");
 
        sb.append("}");
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Container.
        dest.writeInt(this.containerType);
        dest.writeLong(this.containerAdamId);
        dest.writeString(this.containerCloudAlbumId);
        dest.writeLong(this.playlistCloudId);
        dest.writeString(this.playlistCloudLibraryUniversalId);
        dest.writeString(this.playlistGlobalId);
        dest.writeString(this.playlistVersionHash);
        dest.writeString(this.stationId);
        dest.writeString(this.stationHash);

        dest.writeInt(this.itemType);
        dest.writeInt(this.itemMediaType);
        dest.writeLong(this.itemCloudId);
        dest.writeLong(this.itemPurchaseId);
        dest.writeLong(this.itemSubscriptionId);
        dest.writeString(this.itemLyricsId);
        dest.writeLong(this.itemDuration);
        dest.writeLong(this.itemStartPosition);
        dest.writeLong(this.itemEndPosition);
        dest.writeInt(this.itemPlaybackState);
        dest.writeInt(this.itemSourceType);
        dest.writeInt(this.itemSourceIndex);
        dest.writeByte((byte)(this.offline ? 1 : 0));
        dest.writeByte((byte)(this.subscriptionEnabled ? 1 : 0));
        dest.writeString(this.featureName);
        dest.writeString(this.storeFrontId);

        // Writes persistentId, then the UUID's most and least significant halves, matching the
        // three readLong calls in the Parcel constructor.
        dest.writeLong(this.persistentId);
        dest.writeLong(this.uuid.getMostSignificantBits());
        dest.writeLong(this.uuid.getLeastSignificantBits());
        dest.writeLong(this.timestamp);
        dest.writeInt(this.timeZoneOffset);
        dest.writeByte((byte)(this.userInitiated ? 1 : 0));
        dest.writeString(this.lyricsSessionId);
        
        // Only entries with String keys are written; the rest mark the track info as invalid.
        StringBuilder text = new StringBuilder("trackInfo entry {");
        // Entries with non-String keys are left out of the written map and clear isValid.
        // String-keyed entries are copied into a fresh HashMap, so only they are parcelled.
        boolean isValid = true;
        HashMap map = new HashMap();
        if(trackInfo != null){
            for (Iterator<Map.Entry> it = trackInfo.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = it.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key instanceof String) {
                    map.put((String)key, value);
                } else {
                    isValid = false;
                }
                text.append("(").append(key)
                    .append("(").append(key.getClass()).append(")=")
                    .append(value)
                    .append("(").append(key.getClass()).append("))");
            }
        }
        text.append("}");

        // An empty map, or one whose keys are all non-String, is written as flag 0. It therefore
        // reads back as null rather than an empty map.
        if (!map.isEmpty()) {
            dest.writeInt(1);
            dest.writeMap(map);
        } else {
            dest.writeInt(0);
        }
        if (!isValid) {
            StringBuilder sb = new StringBuilder("TrackInfo has invalid data: ").append(text);
            toString();
        }
        
        // A null array and an empty array both write length 0 and no bytes, and both read back as
        // null.
        int audioQualityDataLength = (this.audioQualityData != null)?this.audioQualityData.length:0;
        dest.writeInt(audioQualityDataLength);
        if(audioQualityDataLength > 0){
            dest.writeByteArray(this.audioQualityData);
        }

        dest.writeString(this.audioFormatName);
        dest.writeString(this.audioCodecName);
        dest.writeLong(this.displayType);
        dest.writeString(this.lyricsLanguage);
        dest.writeInt(this.audioVariantIndex);
       
        // The three maps are written with no presence flag, which matches the unconditional
        // readMap calls in the Parcel constructor.
        dest.writeMap(this.playModes);
        
        dest.writeMap(this.audioQualityProvided);
        
        dest.writeMap(this.audioQualityTargeted);

        // Reporting ADAMID
        dest.writeLong(this.reportingAdamId);

        // Debug String
        dest.writeString(this.debug);
        
        dest.writeInt(this.userPreferenceLyricsSyllable);
        dest.writeInt(this.attenuationAvailable);
        dest.writeInt(this.vocalAttenuationDurationInMilliseconds);
        // autoPlay is the last value in the layout. Its byte is 1 or 0, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.autoPlay ? 1 : 0));
    }
}
