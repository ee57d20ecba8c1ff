package app.playback;

/** 1-based position of the current item inside its album or order, and that range's length. */
public final class ContextRange {
    private final int position;
    private final int count;

    public ContextRange(int position, int count) {
        this.position = position;
        this.count = count;
    }

    public final int getPosition() {
        return position;
    }

    public final int getCount() {
        return count;
    }
}
