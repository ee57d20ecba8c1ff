/*
 * Supplies fixed two-entry level arrays holding 0 and 100 in both long and int form; the static
 * arrays are returned directly, so a caller that writes into one changes it for every later
 * caller.
 */
package app.tiers;

public class LevelTable implements LevelSource {
    private static final long[] longLevels = new long[]{0L, 100L};
    private static final int[] intLevels = new int[]{0, 100};
    private static final long[] fallbackLongLevels = new long[]{0L, 70L};

    @Override
    public long[] getLongLevels() {
        return longLevels;
    }

    @Override
    public int[] getIntLevels() {
        return intLevels;
    }
}
