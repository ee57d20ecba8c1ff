package npod.artwork;

import java.util.Arrays;
import java.util.List;

/** The thumbnail sizes kept under thumbs/<pixels>/; AUTO is the one car and other controllers get. */
public enum ThumbnailSize {
    AUTO(512);

    private final int pixels;

    ThumbnailSize(int pixels) {
        this.pixels = pixels;
    }

    public final int getPixels() {
        return pixels;
    }

    public static List<ThumbnailSize> getEntries() {
        return Arrays.asList(values());
    }
}
