package events;

/**
 * Stand-in for an event of the Apple MusicKit SDK (no registry serves it): one bandwidth sample:
 * how long it took, the bytes it moved and the estimate after it.
 */
public final class BandwidthSampleEvent {
    public final int elapsedMs;
    public final long bytesTransferred;
    public final long bitrateEstimate;

    public BandwidthSampleEvent(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        this.elapsedMs = elapsedMs;
        this.bytesTransferred = bytesTransferred;
        this.bitrateEstimate = bitrateEstimate;
    }
}
