package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): a media track's format, with the fields the player reads. */
public final class Format {
    public int bitDepth;
    public int sampleRate;
    public String sampleMimeType;
    public String codecs;
    public int bitrate;
    public int channelCount;
    public int width;
    public int height;
    public String id;
    public String language;
    public int maxInputSize = -1;
    public long subsampleOffsetUs = Long.MAX_VALUE;
    public java.util.List<byte[]> initializationData;
    public DrmInitData drmInitData;
    public ParseResult metadata;

    public Format() {
    }

    /**
     * A format rebuilt from a parcel (the tree's {@link ItemCreator2}): its id, MIME type, codecs
     * and language, its numbers, its initialization data (a count, then each byte array), DRM data
     * and metadata, in that order.
     */
    public Format(android.os.Parcel in) {
        id = in.readString();
        sampleMimeType = in.readString();
        codecs = in.readString();
        language = in.readString();
        bitrate = in.readInt();
        maxInputSize = in.readInt();
        width = in.readInt();
        height = in.readInt();
        pixelWidthHeightRatio = in.readFloat();
        channelCount = in.readInt();
        sampleRate = in.readInt();
        bitDepth = in.readInt();
        encoderDelay = in.readInt();
        encoderPadding = in.readInt();
        subsampleOffsetUs = in.readLong();
        int count = in.readInt();
        initializationData = new java.util.ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            initializationData.add(in.createByteArray());
        }
        drmInitData = in.readParcelable(DrmInitData.class.getClassLoader());
        metadata = in.readParcelable(ParseResult.class.getClassLoader());
    }

    /** A format of samples with only an id and a MIME type, as metadata tracks have. */
    public static Format createSampleFormat(String id, String sampleMimeType) {
        Format format = new Format();
        format.id = id;
        format.sampleMimeType = sampleMimeType;
        return format;
    }

    /** A sample format whose timestamps are offset by [subsampleOffsetUs]. */
    public static Format createSampleFormat(long subsampleOffsetUs, String id, String sampleMimeType) {
        Format format = createSampleFormat(id, sampleMimeType);
        format.subsampleOffsetUs = subsampleOffsetUs;
        return format;
    }

    public static Format createAudioFormat(String id, String sampleMimeType, int bitrate, int maxInputSize, int channelCount,
            int sampleRate, java.util.List<byte[]> initializationData, DrmInitData drmInitData, String language) {
        Format format = createSampleFormat(id, sampleMimeType);
        format.bitrate = bitrate;
        format.maxInputSize = maxInputSize;
        format.channelCount = channelCount;
        format.sampleRate = sampleRate;
        format.initializationData = initializationData;
        format.drmInitData = drmInitData;
        format.language = language;
        return format;
    }

    /** A copy of this format with the given DRM data and metadata. */
    public Format copyWith(DrmInitData drmInitData, ParseResult metadata) {
        Format format = new Format();
        format.bitDepth = bitDepth;
        format.sampleRate = sampleRate;
        format.sampleMimeType = sampleMimeType;
        format.codecs = codecs;
        format.bitrate = bitrate;
        format.channelCount = channelCount;
        format.width = width;
        format.height = height;
        format.id = id;
        format.language = language;
        format.maxInputSize = maxInputSize;
        format.subsampleOffsetUs = subsampleOffsetUs;
        format.initializationData = initializationData;
        format.drmInitData = drmInitData;
        format.metadata = metadata;
        return format;
    }

    /** Width over height of a pixel, for video formats. */
    public float pixelWidthHeightRatio = 1;

    /** A video sample format; rotation, projection, stereo mode and colour are not kept. */
    public static Format create(String id, String sampleMimeType, String codecs, int bitrate, int width, int height,
            java.util.List<byte[]> initializationData, int rotationDegrees, float pixelWidthHeightRatio, byte[] projectionData,
            int stereoMode, androidx.media3.common.ColorInfo colorInfo, DrmInitData drmInitData) {
        Format format = createSampleFormat(id, sampleMimeType);
        format.codecs = codecs;
        format.bitrate = bitrate;
        format.width = width;
        format.height = height;
        format.initializationData = initializationData;
        format.pixelWidthHeightRatio = pixelWidthHeightRatio;
        format.drmInitData = drmInitData;
        return format;
    }

    /** The decoder's code of the audio format, its bits per sample and loudness (NaN when not given). */
    public int formatId;
    public int bitsPerSample;
    public float loudnessDb = Float.NaN;
    /** Frames of priming at the start and of padding at the end of gapless audio. */
    public int encoderDelay;
    public int encoderPadding;
}
