/*
 * Orders chapter markers by ascending start time, as buildChapters needs before dropping duplicate
 * starts.
 */
package app.audiobook;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class StartTimeComparator implements Comparator<ChapterMarker> {
	@Override
	public int compare(ChapterMarker a, ChapterMarker b) {
		return ComparisonsKt.compareValues(a.getStartMs(), b.getStartMs());
	}
}
