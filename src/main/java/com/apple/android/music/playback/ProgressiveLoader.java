/*
 * Streams one URI through an extractor into its owning period's sample queues. Before each read,
 * load() waits on the shared load condition. After each checkIntervalBytes of input, it closes
 * that condition and posts the owner's continue task, so reading stalls until the condition is
 * opened again. The source is reopened whenever the extractor returns 1, and cancelLoad stops both
 * loops.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import java.io.IOException;

/**
 * Loads a progressive stream, saving the byte position in position.seekPosition so each reopen
 * continues where extraction stopped.
 */
public final class ProgressiveLoader implements Loadable, MetadataListener {
    /**
     * Volatile so a cancelLoad from another thread is seen by both read loops.
     */
    public volatile boolean loadCancelled;
    public long startPosition;
    public SampleQueue pendingTrack;
    public boolean pendingSeek;
    public final StreamMediaPeriod owner;
    public final Uri uri;
    public final CountingDataSource dataSource;
    public final ExtractorSelector extractorsFactory;
    public final ChunkSource2 loadListener;
    public final LoadCondition loadCondition;
    /**
     * Shared with the extractor: read() may write a new seekPosition, and load() stores the input
     * position here before reopening or stopping.
     */
    public final ExtractorOutputBuffer position;

    /**
     * Only the first opened source seeks the extractor to startPosition; reopenings continue from
     * the saved byte offset.
     */
    public boolean firstLoad;
    public long length;
    public AssetRequest2 dataSpec;

    public ProgressiveLoader(StreamMediaPeriod owner, Uri uri, DataSource upstream, ExtractorSelector extractorsFactory, ChunkSource2 loadListener, LoadCondition loadCondition) {
        this.owner = owner;
        this.uri = uri;
        this.dataSource = new CountingDataSource(upstream);
        this.extractorsFactory = extractorsFactory;
        this.loadListener = loadListener;
        this.loadCondition = loadCondition;
        this.position = new ExtractorOutputBuffer();

        this.firstLoad = true;
        // -1 means the total length is unknown.
        this.length = -1L;
        this.dataSpec = this.createDataSpec(0L);
    }

    public final AssetRequest2 createDataSpec(long offset) {
        return new AssetRequest2(this.uri, 1, null, offset, offset, -1L, this.owner.cacheKey, 6, StreamMediaPeriod.REQUEST_HEADERS);
    }

    @Override
    public final void cancelLoad() {
        this.loadCancelled = true;
    }

    @Override
    public final void load() throws IOException, InterruptedException {
        int result = 0;
        // Each pass opens the source at the saved position. A result still 0 after a pass means
        // the extractor asked to seek, so the stream is reopened.
        while (result == 0 && !this.loadCancelled) {
            StreamBuffer input = null;

            try {
                long offset = this.position.seekPosition;
                this.dataSpec = this.createDataSpec(offset);
                // A known open length counts the remaining bytes, so it is shifted by the offset:
                // opening at 1000 with 5000 bytes left gives a length of 6000.
                long openedLength = this.dataSource.open(this.dataSpec);
                this.length = openedLength;
                if (openedLength != -1L) {
                    this.length = openedLength + offset;
                }

                this.dataSource.upstream.getUri().getClass();
                this.owner.streamHeaders = StreamHeaders.parse(this.dataSource.upstream.getResponseHeaders());
                CountingDataSource countingSource = this.dataSource;
                StreamHeaders headers = this.owner.streamHeaders;
                DataSource readSource;
                int metadataInterval;
                // Streams with interleaved metadata are read through a metadata-stripping source
                if (headers != null && (metadataInterval = headers.metadataInterval) != -1) {
                    readSource = new MetadataDataSource(countingSource, metadataInterval, this);
                    StreamMediaPeriod period = this.owner;
                    period.getClass();
                    (this.pendingTrack = period.createTrackOutput(new TrackKey(0, true))).setFormat(StreamMediaPeriod.METADATA_FORMAT);
                } else {
                    readSource = countingSource;
                }

                input = new StreamBuffer(readSource, offset, this.length);
                Extractor extractor = this.extractorsFactory.select(input, this.loadListener);
                // When stream headers were parsed, the extractor's own seeking is disabled.
                if (this.owner.streamHeaders != null && extractor instanceof StreamExtractor) {
                    ((StreamExtractor) extractor).seekingDisabled = true;
                }

                if (this.firstLoad) {
                    extractor.seek(offset, this.startPosition);
                    this.firstLoad = false;
                }

                while (result == 0 && !this.loadCancelled) {
                    LoadCondition condition = this.loadCondition;
                    synchronized (condition) {
                        // Blocks until the condition is opened; after a check-interval pause, this
                        // is where reading waits.
                        while (!condition.isOpen) {
                            condition.wait();
                        }
                    }

                    result = extractor.read(input, this.position);
                    long inputPosition = input.position;
                    // Checks are relative to the last pause. With an interval of 1000 bytes and an
                    // offset of 0, reading pauses after passing 1000 and again after passing 2000,
                    // because offset moves to the pause position.
                    if (inputPosition > this.owner.checkIntervalBytes + offset) {
                        this.loadCondition.close();
                        StreamMediaPeriod period = this.owner;
                        period.handler.post(period.continueLoadingTask);
                        offset = inputPosition;
                    }
                }
            } catch (Throwable e) {
                // On failure the read position is kept for the next attempt, unless the extractor
                // had just requested a seek, whose target stays in seekPosition.
                if (result != 1 && input != null) {
                    this.position.seekPosition = input.position;
                }

                Util.closeQuietly(this.dataSource);
                throw e;
            }

            // Result 1 leaves the extractor's seek target in seekPosition and clears result, so
            // the outer loop reopens there. Any other result, including 0 after a cancel, saves
            // where input stopped, and the loop ends.
            if (result == 1) {
                result = 0;
            } else {
                this.position.seekPosition = input.position;
            }

            Util.closeQuietly(this.dataSource);
        }
    }
}
