package npod.artwork;

import kotlin.Pair;
import kotlin.TuplesKt;

/** Sizes for decoding an image so that its longer edge fits maxEdge. */
public final class BitmapSizing {
    public static final BitmapSizing INSTANCE = new BitmapSizing();

    private BitmapSizing() {
    }

    /** The largest power-of-two subsample that keeps the longer edge at or above maxEdge. */
    public final int calculateInSampleSize(int width, int height, int maxEdge) {
        int sample = 1;
        int longer = Math.max(width, height);
        while (longer / (sample * 2) >= maxEdge) {
            sample *= 2;
        }
        return sample;
    }

    /** Width and height scaled down, keeping the aspect ratio, so the longer edge is maxEdge at most. */
    public final Pair<Integer, Integer> scaleToFit(int width, int height, int maxEdge) {
        int longer = Math.max(width, height);
        if (longer <= maxEdge) {
            return TuplesKt.to(width, height);
        }
        double scale = (double) maxEdge / longer;
        return TuplesKt.to(Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale)));
    }
}
