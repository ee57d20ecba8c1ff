/*
 * Wraps another MediaStream so that every buffer it reads gets crypto settings taken from an
 * AssetInfo. Readiness, error checks and skips go straight to the wrapped stream, while the track
 * type is this object's own. readData reads first, records the latest track format from the
 * SessionState, and once a format is known fills the buffer's cryptoInfo mode, key and IV
 * according to drmInfo.cryptoMode and keyFormat.
 */
package com.apple.android.music.playback;

/**
 * Wraps a {@link MediaStream} and fills in the crypto data of each read buffer from an {@link AssetInfo}.
 */
public final class DrmSampleStream implements MediaStream {

    public final MediaStream sampleStream;
    public final AssetInfo drmInfo;
    public final int trackType;

    /**
     * Keeps the last non-null trackInfo across reads, so later buffers read without a new format
     * still get crypto data. Until a first format arrives, buffers pass through untouched.
     */
    public Format currentFormat;

    public DrmSampleStream(MediaStream sampleStream, AssetInfo drmInfo, int trackType) {
        this.sampleStream = sampleStream;
        this.drmInfo = drmInfo;
        this.trackType = trackType;
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public boolean isReady() {
        return sampleStream.isReady();
    }

    @Override
    public void maybeThrowError() {
        sampleStream.maybeThrowError();
    }

    @Override
    public int readData(SessionState sessionState, DecoderInputBuffer2 decoderInputBuffer, boolean requireFormat) {
        int result = sampleStream.readData(sessionState, decoderInputBuffer, requireFormat);
        if(sessionState.trackInfo != null){
            currentFormat = sessionState.trackInfo;
        }
        if(currentFormat != null){
            // Mode 1 clears the cryptoInfo and returns, so no mode, key or IV is set for it.
            if(drmInfo.cryptoMode == 1) {
                decoderInputBuffer.cryptoInfo.clear();
                return result;
            }
            decoderInputBuffer.cryptoInfo.mode = drmInfo.cryptoMode;
            if(drmInfo.cryptoMode == 3){
                // The format id, taken as an integer, picks the per-track entry in drmInfo.keys
                // and ivs. Missing entries fall back to AssetInfo.DEFAULT_DATA. Key formats 5 and
                // 6 instead use sharedKey with DEFAULT_DATA as the IV.
                int isVideo = Integer.valueOf(currentFormat.id);
                decoderInputBuffer.cryptoInfo.key = (drmInfo.keyFormat == 5 || drmInfo.keyFormat == 6) ? drmInfo.sharedKey : (byte[]) drmInfo.keys.get(isVideo, AssetInfo.DEFAULT_DATA);
                decoderInputBuffer.cryptoInfo.iv = (drmInfo.keyFormat == 5 || drmInfo.keyFormat == 6) ? AssetInfo.DEFAULT_DATA : (byte[]) drmInfo.ivs.get(isVideo, AssetInfo.DEFAULT_DATA);
            } else if(drmInfo.cryptoMode == 2){
                int isVideo = Integer.valueOf(currentFormat.id);
                // Mode 2 takes its key from alternateKeys and always uses an empty IV.
                decoderInputBuffer.cryptoInfo.key = (byte[]) drmInfo.alternateKeys.get(isVideo, AssetInfo.DEFAULT_DATA);
                decoderInputBuffer.cryptoInfo.iv = new byte[0];
            } else if(drmInfo.cryptoMode == 6){
                int isVideo = Integer.valueOf(currentFormat.id);
                // Mode 6 chooses its key the same way as mode 3 but always uses an empty IV.
                decoderInputBuffer.cryptoInfo.key = (drmInfo.keyFormat == 5 || drmInfo.keyFormat == 6) ? drmInfo.sharedKey : (byte[]) drmInfo.keys.get(isVideo, AssetInfo.DEFAULT_DATA);
                decoderInputBuffer.cryptoInfo.iv = new byte[0];
            }
        }
        // For any other mode the mode field is set, but key and IV keep whatever the buffer
        // already held.
        return result;
    }

    @Override
    public int skipData(long positionUs) {
        return sampleStream.skipData(positionUs);
    }

    public AssetInfo getDrmInfo() {
        return drmInfo;
    }
}
