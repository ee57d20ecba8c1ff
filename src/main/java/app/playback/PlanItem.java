package app.playback;

/**
 * Pairs a track id with its engine, item and position. All fields are final.
 */
public final class PlanItem {
    private final String trackId;
    private final TrackResolver.PlaybackEngine engine;
    private final u0.b0_2 item;
    private final int position;

    public PlanItem(String trackId, TrackResolver.PlaybackEngine engine, u0.b0_2 item, int position) {
        this.trackId = trackId;
        this.engine = engine;
        this.item = item;
        this.position = position;
    }

    public final TrackResolver.PlaybackEngine getEngine() {
        return engine;
    }

    public final u0.b0_2 getItem() {
        return item;
    }

    public final int getPosition() {
        return position;
    }

    public final String getTrackId() {
        return trackId;
    }

    @Override
    public String toString() {
        String trackId = this.trackId;
        TrackResolver.PlaybackEngine engine = this.engine;
        int position = this.position;
        // The item is left out of the text.
        return "PlanItem(" + trackId + ", " + engine + ", " + position + ")";
    }
}
