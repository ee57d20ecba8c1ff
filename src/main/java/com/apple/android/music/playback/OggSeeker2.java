/*
 * Finds byte positions in an Ogg stream for seeking, driven by repeated open calls. Each call
 * returns either a position to read from next or a negative result once done. A new instance first
 * finds the last page to learn the total granule count, unless the caller supplied it. seekTo then
 * sets a target granule and starts a bisection over [searchStart, searchEnd], which is followed by
 * a linear page walk. pageHeader is reused across all steps, and state records where the next open
 * call resumes.
 */
package com.apple.android.music.playback;

import com.google.common.base.Preconditions;

import java.io.EOFException;
import java.io.IOException;

public final class OggSeeker2 implements PlaybackDataSource2 {
    public final OggPageHeader pageHeader = new OggPageHeader();
    public final MediaFormat2 format;
    public final long dataStart;
    public final long dataEnd;
    /**
     * 0 means start, 1 means scan for the last page, 2 means bisection, 3 means linear walk to the
     * target, and 4 means idle.
     */
    public int state;
    public long targetGranule;
    public long totalGranules;
    public long searchEnd;
    public long searchStart;
    public long lastGranule;
    public long firstPagePosition;
    public long endGranule;

    public OggSeeker2(MediaFormat2 format, long startPosition, long endPosition,
                      long payloadLength, long totalGranules, boolean canSeekToGranuleDirectly) {
        Preconditions.checkArgument(startPosition >= 0L && endPosition > startPosition);
        this.format = format;
        this.dataStart = startPosition;
        this.dataEnd = endPosition;
        // When the payload length equals the data span, or the caller allows direct granule
        // seeking, totalGranules is taken as given and the last-page scan is skipped.
        if (payloadLength == endPosition - startPosition || canSeekToGranuleDirectly) {
            this.totalGranules = totalGranules;
            this.state = 4;
        } else {
            this.state = 0;
        }
    }

    @Override
    public final long open(StreamBuffer inputStream) throws IOException {
        long result;
        while (true) {
            switch (this.state) {
                case 0:
                    this.firstPagePosition = inputStream.position;
                    this.state = 1;
                    // If the point 65307 bytes before dataEnd lies past the first page, the caller
                    // is sent there first. Otherwise the case falls through and the scan starts
                    // from the current position.
                    long lastPageSearchStart = this.dataEnd - 65307L;
                    if (lastPageSearchStart > this.firstPagePosition) {
                        return lastPageSearchStart;
                    }
                case 1:
                    if (!skipToPageWithGranule(inputStream, this.dataEnd)) {
                        throw new EOFException();
                    }
                    // Clearing the header ensures that a flag left over from earlier reads cannot
                    // end the walk before it starts.
                    this.pageHeader.flags = 0;
                    this.pageHeader.granulePosition = 0L;
                    this.pageHeader.segmentCount = 0;
                    this.pageHeader.headerSize = 0;
                    this.pageHeader.payloadSize = 0;

                    // Walk the pages up to the last one to read the total granule count.
                    while ((this.pageHeader.flags & 4) != 4 && inputStream.position < this.dataEnd) {
                        this.pageHeader.populate(inputStream, false);
                        inputStream.skip(this.pageHeader.headerSize + this.pageHeader.payloadSize);
                    }
                    // The last header read supplies the total, and the caller is then sent back to
                    // the first page position.
                    this.totalGranules = this.pageHeader.granulePosition;
                    this.state = 4;
                    return this.firstPagePosition;
                case 2:
                    result = -1L;
                    // Equal bounds mean the range is used up: result stays -1 and the linear walk
                    // in state 3 begins.
                    if (this.searchStart != this.searchEnd) {
                        long startPosition = inputStream.position;
                        if (!skipToPageWithGranule(inputStream, this.searchEnd)) {
                            // No page was found before searchEnd, so the search retries from
                            // searchStart. If the stream is already at searchStart, no page can be
                            // found at all.
                            result = this.searchStart;
                            if (result == startPosition) {
                                throw new IOException("No ogg page can be found.");
                            }
                        } else {
                            this.pageHeader.populate(inputStream, false);
                            inputStream.readPosition = 0;
                            long targetGranule = this.targetGranule;
                            OggPageHeader header = this.pageHeader;
                            long granulePosition = header.granulePosition;
                            long granuleDistance = targetGranule - granulePosition;
                            int pageSize = header.headerSize + header.payloadSize;
                            // A page at or below the target, and fewer than 72000 granules below
                            // it, ends the bisection.
                            if (0L <= granuleDistance && granuleDistance < 72000L) {
                                result = -1L;
                            } else {
                                // A page past the target moves the upper bound to this page's
                                // start; otherwise the lower bound moves past this page.
                                if (granuleDistance < 0L) {
                                    this.searchEnd = startPosition;
                                    this.endGranule = granulePosition;
                                } else {
                                    this.searchStart = inputStream.position + (long) pageSize;
                                    this.lastGranule = granulePosition;
                                }

                                long end = this.searchEnd;
                                result = this.searchStart;
                                long remaining = end - result;
                                // With fewer than 100000 bytes left, the bounds collapse to
                                // searchStart and the caller is sent there, so the next call ends
                                // the bisection.
                                if (remaining < 100000L) {
                                    this.searchEnd = result;
                                } else {
                                    // Estimate the target position by interpolating between the known granules.
                                    long pageBytes = pageSize * (granuleDistance <= 0L ? 2L : 1L);
                                    // The estimate is based at the current page's start, or one
                                    // page further back when the page is past the target.
                                    long pageStart = inputStream.position - pageBytes;
                                    // Example: 1,000,000 bytes remaining, granuleDistance 50,000
                                    // and a granule span of 500,000 give 100,000 bytes past
                                    // pageStart. The result is then clamped into [searchStart,
                                    // searchEnd - 1].
                                    long estimate = remaining * granuleDistance / (this.endGranule - this.lastGranule) + pageStart;
                                    result = Math.max(result, Math.min(estimate, end - 1L));
                                }
                            }
                        }
                    }
                    if (result != -1L) {
                        return result;
                    }

                    // Falls through into the linear walk.
                    this.state = 3;
                case 3:
                    this.pageHeader.populate(inputStream, false);
                    while (true) {
                        OggPageHeader header = this.pageHeader;
                        // Walks page by page until a page's granule exceeds the target, then
                        // returns -(lastGranule + 2). This stays below -1 even when lastGranule is
                        // 0 (giving -2), so it cannot be mistaken for the idle result.
                        if (header.granulePosition > this.targetGranule) {
                            inputStream.readPosition = 0;
                            this.state = 4;
                            return -(this.lastGranule + 2L);
                        }

                        inputStream.skip(header.headerSize + header.payloadSize);
                        // searchStart and lastGranule track the last page whose granule is at or
                        // below the target.
                        this.searchStart = inputStream.position;
                        this.lastGranule = this.pageHeader.granulePosition;
                        this.pageHeader.populate(inputStream, false);
                    }
                case 4:
                    // Idle: no seek is in progress.
                    return -1L;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public final ChunkSource getFormat() {
        // Seeking is offered only once totalGranules is known and non-zero.
        return this.totalGranules != 0L ? new ProgressiveSeekMap(this) : null;
    }

    @Override
    public final void seekTo(long timeUs) {
        // Clamps the target into [0, totalGranules - 1]; for example, with 1000 granules a request
        // for 5000 becomes 999 and -10 becomes 0. The search bounds then reset to the whole data
        // span.
        long maxGranule = this.totalGranules - 1L;
        this.targetGranule = Math.max(0L, Math.min(timeUs, maxGranule));
        this.state = 2;
        this.searchStart = this.dataStart;
        this.searchEnd = this.dataEnd;
        this.lastGranule = 0L;
        this.endGranule = this.totalGranules;
    }

    /**
     * Scans forward in 2048-byte peeks, up to 3 bytes past loc but never past dataEnd. On a match
     * it leaves the stream positioned at the capture pattern.
     */
    public final boolean skipToPageWithGranule(StreamBuffer inputStream, long loc) {
        long end = Math.min(loc + 3L, this.dataEnd);
        int chunkLen = 2048;
        byte[] buf = new byte[chunkLen];

        while (true) {
            while (true) {
                if ((long) chunkLen + inputStream.position > end) {
                    // The final peek shrinks to the bytes left before end.
                    chunkLen = (int) (end - inputStream.position);
                    if (chunkLen < 4) {
                        // Fewer than four bytes left to search.
                        return false;
                    }
                }

                inputStream.peekFully(0, chunkLen, false, buf);

                // Look for the "OggS" capture pattern.
                for (int offset = 0; offset < chunkLen - 3; ++offset) {
                    if (buf[offset] == 79 && buf[offset + 1] == 103 && buf[offset + 2] == 103 && buf[offset + 3] == 83) {
                        inputStream.skip(offset);
                        return true;
                    }
                }

                // Advances by chunkLen - 3, so a pattern split across two peeks is still seen in
                // the next peek.
                inputStream.skip(chunkLen - 3);
            }
        }
    }

}
