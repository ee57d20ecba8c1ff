/*
 * Pairs a track id with the playback engine chosen for it, a media3 MediaItem and an integer
 * position. The fields are set once in the constructor and read through getters.
 */
package app.playback;

public final class PlanItem {
    private final String trackId;
    private final TrackResolver.PlaybackEngine engine;
    private final androidx.media3.common.MediaItem item;
    private final int position;

    public PlanItem(String trackId, TrackResolver.PlaybackEngine engine, androidx.media3.common.MediaItem item, int position) {
        this.trackId = trackId;
        this.engine = engine;
        this.item = item;
        this.position = position;
    }

    public final TrackResolver.PlaybackEngine getEngine() {
        return engine;
    }

    public final androidx.media3.common.MediaItem getItem() {
        return item;
    }

    public final int getPosition() {
        return position;
    }

    public final String getTrackId() {
        return trackId;
    }

    /**
     * Prints the id, engine and position; the MediaItem is left out of the text.
     */
    @Override
    public String toString() {
        String trackId = this.trackId;
        TrackResolver.PlaybackEngine engine = this.engine;
        int position = this.position;
        return "PlanItem(" + trackId + ", " + engine + ", " + position + ")";
    }
}
