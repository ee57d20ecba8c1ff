package com.apple.android.music.playback;

/**
 * Stand-in for the binary search seeker of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): seeks in a stream with no index by guessing a byte position from the
 * timestamps already bracketing the target, asking its timestamp seeker what lies there, and
 * narrowing the bracket until the target is found or the bracket is smaller than the minimum
 * search range.
 */
public class BinarySearchSeeker {
    private static final long MAX_SKIP_BYTES = 256 * 1024;

    public final ChunkSource seekMap;
    public final SeekHandler timestampSeeker;
    public SeekOperation seekOperation;
    private final TimeAdjuster timeConverter;
    private final long durationUs;
    private final long floorTimePosition;
    private final long ceilingTimePosition;
    private final long floorBytePosition;
    private final long ceilingBytePosition;
    private final long approxBytesPerFrame;
    private final int minimumSearchRange;

    /** Time positions run from 0 to [ceilingTimePosition]. */
    public BinarySearchSeeker(TimeAdjuster timeConverter, SeekHandler timestampSeeker, long durationUs,
            long ceilingTimePosition, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame,
            int minimumSearchRange) {
        this.timeConverter = timeConverter;
        this.timestampSeeker = timestampSeeker;
        this.durationUs = durationUs;
        this.floorTimePosition = 0L;
        this.ceilingTimePosition = ceilingTimePosition;
        this.floorBytePosition = floorBytePosition;
        this.ceilingBytePosition = ceilingBytePosition;
        this.approxBytesPerFrame = approxBytesPerFrame;
        this.minimumSearchRange = minimumSearchRange;
        this.seekMap = new ChunkSource() {
            @Override
            public MediaChunk2 getSegment(long timeUs) {
                SeekPoint point = new SeekPoint(timeUs, newOperation(timeUs).nextSearchPosition());
                return new MediaChunk2(point, point);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public long getEndTimeUs() {
                return BinarySearchSeeker.this.durationUs;
            }
        };
    }

    /** Starts a seek to [timeUs], unless one to that time is under way. */
    public final void seek(long timeUs) {
        if (seekOperation == null || seekOperation.seekTimeUs != timeUs) {
            seekOperation = newOperation(timeUs);
        }
    }

    /** The name that the program stream extractor gives {@link #seek}. */
    public final void setSeekTarget(long timeUs) {
        seek(timeUs);
    }

    private SeekOperation newOperation(long timeUs) {
        return new SeekOperation(timeUs, timeConverter.adjust(timeUs), floorTimePosition, ceilingTimePosition,
                floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
    }

    /**
     * Goes on with the seek under way: 0 when the input is where reading goes on, 1 when it must be
     * read from [holder]'s position first.
     */
    public final int read(StreamBuffer input, ExtractorOutputBuffer holder) {
        while (true) {
            SeekOperation operation = seekOperation;
            long searchPosition = operation.nextSearchPosition();
            if (operation.ceilingBytePosition - operation.floorBytePosition <= minimumSearchRange) {
                finish();
                return moveTo(input, operation.floorBytePosition, holder);
            }
            if (!skipTo(input, searchPosition)) {
                return moveTo(input, searchPosition, holder);
            }
            input.readPosition = 0;
            SeekResult result = timestampSeeker.seek(input, operation.targetTimePosition);
            if (result.type == SeekResult.TYPE_POSITION_OVERESTIMATED) {
                operation.ceilingTimePosition = result.timestampToUpdate;
                operation.ceilingBytePosition = result.bytePositionToUpdate;
            } else if (result.type == SeekResult.TYPE_POSITION_UNDERESTIMATED) {
                operation.floorTimePosition = result.timestampToUpdate;
                operation.floorBytePosition = result.bytePositionToUpdate;
            } else if (result.type == SeekResult.TYPE_TARGET_TIMESTAMP_FOUND) {
                skipTo(input, result.bytePositionToUpdate);
                finish();
                return moveTo(input, result.bytePositionToUpdate, holder);
            } else {
                finish();
                return moveTo(input, searchPosition, holder);
            }
        }
    }

    /** The name that the program stream extractor gives {@link #read}. */
    public final int handlePendingSeek(StreamBuffer input, ExtractorOutputBuffer holder) {
        return read(input, holder);
    }

    private void finish() {
        seekOperation = null;
        timestampSeeker.reset();
    }

    private static boolean skipTo(StreamBuffer input, long position) {
        long bytesToSkip = position - input.position;
        if (bytesToSkip < 0 || bytesToSkip > MAX_SKIP_BYTES) {
            return false;
        }
        input.skip((int) bytesToSkip);
        return true;
    }

    private static int moveTo(StreamBuffer input, long position, ExtractorOutputBuffer holder) {
        if (position == input.position) {
            return 0;
        }
        holder.seekPosition = position;
        return 1;
    }

    /** The bracket of one seek: the times and byte positions known to lie below and above the target. */
    public static final class SeekOperation {
        public final long seekTimeUs;
        public final long targetTimePosition;
        public long floorTimePosition;
        public long ceilingTimePosition;
        public long floorBytePosition;
        public long ceilingBytePosition;
        private final long approxBytesPerFrame;

        SeekOperation(long seekTimeUs, long targetTimePosition, long floorTimePosition, long ceilingTimePosition,
                long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame) {
            this.seekTimeUs = seekTimeUs;
            this.targetTimePosition = targetTimePosition;
            this.floorTimePosition = floorTimePosition;
            this.ceilingTimePosition = ceilingTimePosition;
            this.floorBytePosition = floorBytePosition;
            this.ceilingBytePosition = ceilingBytePosition;
            this.approxBytesPerFrame = approxBytesPerFrame;
        }

        /** Where the target should be, taking the stream's rate as even between floor and ceiling, less a margin. */
        long nextSearchPosition() {
            if (floorBytePosition + 1 >= ceilingBytePosition || floorTimePosition + 1 >= ceilingTimePosition) {
                return floorBytePosition;
            }
            double bytesPerTime = (double) (ceilingBytePosition - floorBytePosition) / (ceilingTimePosition - floorTimePosition);
            long bytesToTarget = (long) ((targetTimePosition - floorTimePosition) * bytesPerTime);
            long estimate = floorBytePosition + bytesToTarget - approxBytesPerFrame - bytesToTarget / 20;
            return Math.max(floorBytePosition, Math.min(estimate, ceilingBytePosition - 1));
        }
    }
}
