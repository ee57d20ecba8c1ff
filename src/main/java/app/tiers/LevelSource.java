package app.tiers;

/** Source of ordered level arrays. */
public interface LevelSource {

	/** Returns the ordered long level array. */
	long[] getLongLevels();

	/** Returns the ordered integer level array. */
	int[] getIntLevels();
}
