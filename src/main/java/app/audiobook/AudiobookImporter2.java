/*
 * Turns picked audio files and their metadata into audiobook entries, each a book JSON object plus
 * a list of chapter JSON objects. groupFiles splits picked files into standalone .m4b files and
 * .mp3/.m4a files grouped by parent folder. buildFolderBook turns one folder's files, paired with
 * metadata, into a book with one chapter per file, ordered by compareRows. buildFileBook turns one
 * file into a book, splitting an m4b into chapters through buildChapters. The class keeps no
 * mutable state; INSTANCE and the two compiled patterns are set once in the static initializer.
 */
package app.audiobook;

import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class AudiobookImporter2 {

	/**
	 * Private so that INSTANCE, created in the static initializer, is the only instance.
	 */
	private AudiobookImporter2() {
	}

	/**
	 * Maps null to the empty string and trims, so callers can test for a missing value with a
	 * single length check.
	 */
	private String cleanText(String value) {
		return StringsKt.trim(value == null ? "" : value).toString();
	}

	// Orders files by disc number, then track number, then file name.
	private static final int compareRows(Pair<PickedAudiobookFile, AudiobookFileMeta> a, Pair<PickedAudiobookFile, AudiobookFileMeta> b) {
		AudiobookFileMeta metaA = a.getSecond();
		AudiobookFileMeta metaB = b.getSecond();
		// Missing, unparseable or negative disc numbers, and disc 0, all count as disc 1, so
		// untagged files sort together with disc 1.
		long disc = INSTANCE.parseNonNegative(metaA != null ? metaA.getDiscNumber() : null);
		if (disc == 0L) disc = 1L;
		long otherDisc = INSTANCE.parseNonNegative(metaB != null ? metaB.getDiscNumber() : null);
		if (otherDisc == 0L) otherDisc = 1L;
		long track = INSTANCE.parseNonNegative(metaA != null ? metaA.getTrackNumber() : null);
		// A missing or zero track becomes Long.MAX_VALUE, so untagged tracks sort after numbered
		// ones on the same disc; tracks 3, none, 1 sort as 1, 3, none.
		if (track == 0L) track = Long.MAX_VALUE;
		long otherTrack = INSTANCE.parseNonNegative(metaB != null ? metaB.getTrackNumber() : null);
		if (otherTrack == 0L) otherTrack = Long.MAX_VALUE;
		Integer compare = Intrinsics.compare(disc, otherDisc);
		// A tie is turned into null so that the next key decides; any nonzero result is returned
		// at once.
		if (compare.intValue() == 0) compare = null;
		if (compare != null) return compare.intValue();
		compare = Intrinsics.compare(track, otherTrack);
		if (compare.intValue() == 0) compare = null;
		if (compare != null) return compare.intValue();
		// Reached when disc and track both tie, including two files that both lack track numbers.
		return JsonUtils.INSTANCE.compareIgnoreCase(a.getFirst().getName(), b.getFirst().getName());
	}

	/**
	 * Null, unparseable and negative input all yield 0, which callers treat as "not set".
	 */
	private long parseNonNegative(String value) {
		Long parsed = JsonUtils.INSTANCE.toLongOrNull(value);
		return Math.max(0L, parsed != null ? parsed.longValue() : 0L);
	}

	/**
	 * Produces the same string that buildFileBook uses as the book id for this file, e.g. "m4b:"
	 * or "local:" followed by the URI hash.
	 */
	public final String fileKey(PickedAudiobookFile file) {
		return this.sourceTypeOf(file.getName()) + ":" + JsonUtils.INSTANCE.hash(file.getUri());
	}

	/**
	 * Turns raw markers into chapter spans that cover the file in start order; each span ends
	 * where the next begins, and the last ends at totalMs.
	 */
	public final List<ChapterSpan> buildChapters(List<ChapterMarker> markers, long totalMs, String fallbackTitle) {
		List<ChapterMarker> cleaned = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(markers, 10));
		for (ChapterMarker marker : markers) {
			// Titles are trimmed and negative start times are clamped to 0 before filtering and
			// sorting.
			cleaned.add(new ChapterMarker(
					this.cleanText(marker.getTitle()),
					Math.max(0L, marker.getStartMs())
			));
		}
		List<ChapterMarker> inRange = new ArrayList<>();
		for (ChapterMarker marker : cleaned) {
			// With a known length, markers at or past the end are dropped; a totalMs of 0 or less
			// keeps every marker.
			if (totalMs > 0L && marker.getStartMs() >= totalMs) continue;
			inRange.add(marker);
		}
		List<ChapterMarker> sorted = CollectionsKt.sortedWith(inRange, new StartTimeComparator());
		int nextIndex = 0;
		List<ChapterMarker> distinct = new ArrayList<>();
		for (ChapterMarker marker : sorted) {
			int index = nextIndex++;
			if (index < 0) CollectionsKt.throwIndexOverflow();
			ChapterMarker previous = index == 0 ? null : sorted.get(index - 1);
			// Keeps only the first of markers sharing a start time, since the sort keeps ties in
			// input order; starts 0, 60000, 60000 give two chapters.
			if (previous == null || marker.getStartMs() > previous.getStartMs()) distinct.add(marker);
		}
		List<ChapterSpan> spans = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distinct, 10));
		nextIndex = 0;
		for (ChapterMarker marker : distinct) {
			int index = nextIndex++;
			if (index < 0) CollectionsKt.throwIndexOverflow();
			int order = index + 1;
			ChapterMarker nextMarker = CollectionsKt.getOrNull(distinct, order);
			long endTime;
			// Ends at the next start, else at totalMs when that lies past the start, else 0, which
			// also makes the duration 0.
			if (nextMarker != null) {
				endTime = nextMarker.getStartMs();
			} else if (totalMs > marker.getStartMs()) {
				endTime = totalMs;
			} else {
				endTime = 0L;
			}
			String title = marker.getTitle();
			// Numbering follows the kept markers, so an untitled second chapter with fallback
			// "Chapter" becomes "Chapter 2".
			if (title.length() == 0) title = fallbackTitle + " " + order;
			spans.add(new ChapterSpan(title, marker.getStartMs(),
					endTime, endTime > marker.getStartMs() ? endTime - marker.getStartMs() : 0L));
		}
		return spans;
	}

	/**
	 * Files that match neither pattern, and .mp3/.m4a files without a parent id, appear in neither
	 * result list.
	 */
	public final FileGroups groupFiles(List<PickedAudiobookFile> files) {
		List<PickedAudiobookFile> loose = new ArrayList<>();
		LinkedHashMap<String, Map<String, PickedAudiobookFile>> mutableGroups = new LinkedHashMap<>();
		for (PickedAudiobookFile file : files) {
			// Any .m4b file stays standalone, even when it has a parent folder.
			if (m4bPattern.containsMatchIn(file.getName())) {
				loose.add(file);
				continue;
			}
			String parentId = file.getParentId();
			if (mp3M4aPattern.containsMatchIn(file.getName()) && parentId != null && parentId.length() != 0) {
				Map<String, PickedAudiobookFile> group = mutableGroups.get(parentId);
				if (group == null) {
					group = new LinkedHashMap<>();
					mutableGroups.put(parentId, group);
				}
				// Keyed by URI, so a repeated file replaces the earlier entry but keeps its
				// position in the group.
				group.put(file.getUri(), file);
			}
		}
		// Groups come out in the order their parent was first seen.
		Collection<Map<String, PickedAudiobookFile>> groupMaps = mutableGroups.values();
		List<List<PickedAudiobookFile>> groups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groupMaps, 10));
		for (Map<String, PickedAudiobookFile> group : groupMaps) {
			groups.add(CollectionsKt.toList(group.values()));
		}
		return new FileGroups(loose, groups);
	}

	/**
	 * rows pair each file with optional metadata; the first row after sorting supplies the
	 * book-level fields and the id.
	 */
	public final AudiobookEntry buildFolderBook(List<Pair<PickedAudiobookFile, AudiobookFileMeta>> rows, String sourceTreeUri) throws JSONException {
		if (((Collection) rows).isEmpty()) {
			throw new IllegalArgumentException("Empty audiobook folder");
		}
		// compareRows is applied to the pairs, so disc and track tags decide chapter order and
		// file names break ties.
		List<Pair<PickedAudiobookFile, AudiobookFileMeta>> sorted = CollectionsKt.sortedWith(rows, AudiobookImporter2::compareRows);
		Pair<PickedAudiobookFile, AudiobookFileMeta> first = sorted.get(0);
		PickedAudiobookFile firstFile = first.getFirst();
		AudiobookFileMeta firstMeta = first.getSecond();
		// The id depends only on the first sorted file's URI host and parent id, so rows from the
		// same folder give the same book id.
		String sourceId = "folder-audiobook:" + JsonUtils.INSTANCE.toJsonArray(
				JsonUtils.INSTANCE.extractHost(firstFile.getUri()),
				firstFile.getParentId() != null ? firstFile.getParentId() : ""
		);
		int nextIndex = 0;
		List<JSONObject> chapters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
		long totalDuration = 0L;
		for (Pair<PickedAudiobookFile, AudiobookFileMeta> pair : sorted) {
			int index = nextIndex++;
			if (index < 0) CollectionsKt.throwIndexOverflow();
			PickedAudiobookFile file = pair.getFirst();
			AudiobookFileMeta meta = pair.getSecond();
			// Negative or missing durations count as 0 both in the chapter and in the book total.
			long duration = Math.max(0L, meta != null ? meta.getDurationMs() : 0L);
			totalDuration += duration;
			// Each file is its own chapter and is played from its start, so startMs is always 0.
			chapters.add(new JSONObject()
					.put("id", sourceId + ":file:" + JsonUtils.INSTANCE.urlEncode(file.getDocumentId() != null ? file.getDocumentId() : file.getUri()))
					.put("bookId", sourceId)
					.put("sourceChapterId", file.getUri())
					.put("chapterNumber", index + 1)
					.put("sourceOrder", index)
					.put("title", this.cleanText(meta != null ? meta.getTitle() : null).length() == 0
							? new Regex("\\.[^.]+$").replace(file.getName(), "")
							: this.cleanText(meta != null ? meta.getTitle() : null))
					.put("sourceUrl", file.getUri())
					.put("localDocumentId", file.getUri())
					.put("startMs", 0)
					.put("durationMs", duration)
					.put("positionMs", 0)
					.put("completed", false)
					.put("readers", new JSONArray())
			);
		}
		JSONObject bookJson = new JSONObject()
				.put("id", sourceId)
				.put("source", "folder")
				.put("sourceId", firstFile.getParentId() != null ? firstFile.getParentId() : "")
				.put("title", this.cleanText(firstMeta != null ? firstMeta.getAlbum() : null).length() != 0 ? this.cleanText(firstMeta != null ? firstMeta.getAlbum() : null) : (firstFile.getParentName() != null ? firstFile.getParentName() : "").length() == 0 ? "Audiobook" : (firstFile.getParentName() != null ? firstFile.getParentName() : ""))
				.put("author", this.cleanText(firstMeta != null ? firstMeta.getAlbumArtist() : null).length() != 0 ? this.cleanText(firstMeta != null ? firstMeta.getAlbumArtist() : null) : this.cleanText(firstMeta != null ? firstMeta.getArtist() : null))
				.put("description", "")
				.put("language", "")
				.put("year", this.cleanText(firstMeta != null ? firstMeta.getYear() : null))
				.put("numSections", chapters.size())
				.put("totalDurationMs", totalDuration)
				.put("unavailable", false);
		// The key is left out entirely when no tree URI is given.
		if (sourceTreeUri != null) {
			bookJson.put("sourceTreeUri", sourceTreeUri);
		}
		return new AudiobookEntry(bookJson, chapters);
	}

	/**
	 * markers are used only when the file is an m4b; addedAt also seeds updatedAt.
	 */
	public final AudiobookEntry buildFileBook(PickedAudiobookFile file, AudiobookFileMeta meta, String coverUrl, List<ChapterMarker> markers, long addedAt) throws JSONException {
		String sourceId = JsonUtils.INSTANCE.hash(file.getUri());
		String sourceType = this.sourceTypeOf(file.getName());
		String sourceId2 = sourceType + ":" + sourceId;
		String title = this.titleFromFileName(file.getName());
		// Book title prefers album, then the track title, then the cleaned file name.
		String metaTitle = this.cleanText(meta != null ? meta.getAlbum() : null);
		if (metaTitle.length() == 0) {
			metaTitle = this.cleanText(meta != null ? meta.getTitle() : null);
		}
		if (metaTitle.length() != 0) {
			title = metaTitle;
		}
		String author = this.cleanText(meta != null ? meta.getAlbumArtist() : null);
		if (author.length() == 0) {
			author = this.cleanText(meta != null ? meta.getArtist() : null);
		}
		long durationMs = Math.max(0L, meta != null ? meta.getDurationMs() : 0L);
		List<ChapterSpan> spans;
		// Only m4b files are split into embedded chapters; any other file gets no spans.
		if (Intrinsics.areEqual(sourceType, "m4b")) {
			spans = buildChapters(markers, durationMs, "Chapter");
		} else {
			spans = CollectionsKt.emptyList();
		}
		List<JSONObject> sections;
		// One span or none adds nothing over the whole file, so those cases fall through to a
		// single section covering 0 to durationMs.
		if (spans.size() > 1) {
			int nextIndex = 0;
			sections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(spans, 10));
			for (ChapterSpan span : spans) {
				int index = nextIndex++;
				if (index < 0) CollectionsKt.throwIndexOverflow();
				sections.add(new JSONObject()
						.put("id", sourceId2 + ":m4b:" + index)
						.put("bookId", sourceId2)
						.put("sourceChapterId", "m4b:" + index)
						.put("chapterNumber", index + 1)
						.put("sourceOrder", index)
						.put("title", span.getTitle())
						.put("sourceUrl", file.getUri())
						.put("startMs", span.getStartMs())
						.put("endMs", span.getEndMs())
						.put("durationMs", span.getDurationMs())
						.put("positionMs", 0)
						.put("completed", false)
						.put("readers", new JSONArray())
						.put("localDocumentId", file.getUri())
				);
			}
		} else {
			JSONObject single = new JSONObject()
					.put("id", sourceId2 + ":file")
					.put("bookId", sourceId2)
					.put("sourceChapterId", "file")
					.put("chapterNumber", 1)
					.put("sourceOrder", 0)
					.put("title", this.cleanText(meta != null ? meta.getTitle() : null).length() == 0 ? title : this.cleanText(meta != null ? meta.getTitle() : null))
					.put("sourceUrl", file.getUri())
					.put("startMs", 0)
					.put("endMs", durationMs)
					.put("durationMs", durationMs)
					.put("positionMs", 0)
					.put("completed", false)
					.put("readers", new JSONArray())
					.put("localDocumentId", file.getUri());
			sections = CollectionsKt.listOf(single);
		}
		JSONObject bookJson = new JSONObject()
				.put("id", sourceId2)
				.put("source", sourceType)
				.put("sourceId", sourceId)
				.put("sourceUri", file.getUri())
				.put("title", title)
				.put("author", author)
				.put("description", "")
				.put("language", "")
				.put("year", this.cleanText(meta != null ? meta.getYear() : null))
				.put("numSections", sections.size())
				.put("totalDurationMs", durationMs)
				.put("coverUrl", coverUrl != null ? coverUrl : JSONObject.NULL)
				.put("addedAt", addedAt)
				.put("updatedAt", addedAt)
				.put("lastChapterId", JSONObject.NULL)
				.put("lastPositionMs", 0)
				.put("lastPlayedAt", 0)
				.put("completed", false);
		return new AudiobookEntry(bookJson, sections);
	}

	public final String sourceTypeOf(String name) {
		String cleaned = this.cleanText(name);
		// Takes the text after the last dot; a name without a dot is compared whole, so "book.M4B"
		// gives "m4b" and "book.mp3" gives "local".
		String value = StringsKt.substringAfterLast(cleaned, '.', cleaned);
		if (value.toLowerCase(Locale.ROOT).equals("m4b")) {
			return "m4b";
		}
		return "local";
	}

	/**
	 * Strips only a trailing .m4a or .m4b and turns each run of underscores into one space, e.g.
	 * "My_Book__One.m4b" becomes "My Book One".
	 */
	private String titleFromFileName(String rawName) {
		String cleaned = new Regex("\\.(m4a|m4b)$", RegexOption.IGNORE_CASE).replace(this.cleanText(rawName), "");
		cleaned = new Regex("_+").replace(cleaned, " ");
		// A name that cleans down to nothing yields "Audiobook".
		return cleaned.length() == 0 ? "Audiobook" : cleaned;
	}

	/**
	 * Shared instance that compareRows calls into, since that method is static.
	 */
	public static final AudiobookImporter2 INSTANCE;
	/**
	 * Case-insensitive match on a trailing ".m4b".
	 */
	private static final Regex m4bPattern;
	/**
	 * Case-insensitive match on a trailing ".mp3" or ".m4a".
	 */
	private static final Regex mp3M4aPattern;
	/**
	 * Value holder returned by groupFiles: standalone .m4b files, and per-folder lists of
	 * .mp3/.m4a files.
	 */
	public static final class FileGroups {
		private final List<PickedAudiobookFile> standalone;
		private final List<List<PickedAudiobookFile>> groups;

		public FileGroups(List<PickedAudiobookFile> standalone, List<List<PickedAudiobookFile>> groups) {
			super();
			this.standalone = standalone;
			this.groups = groups;
		}

		public List<List<PickedAudiobookFile>> getGroups() {
			return this.groups;
		}

		public List<PickedAudiobookFile> getStandalone() {
			return this.standalone;
		}

		public String toString() {
			return "Grouped(standalone=" + this.standalone + ", groups=" + this.groups + ")";
		}

		public int hashCode() {
			return this.standalone.hashCode() * 31 + this.groups.hashCode();
		}

		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof FileGroups)) {
				return false;
			}
			FileGroups other = (FileGroups) o;
			if (!Intrinsics.areEqual(this.standalone, other.standalone)) {
				return false;
			}
			if (!Intrinsics.areEqual(this.groups, other.groups)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * One chapter from buildChapters; durationMs is endMs minus startMs, or 0 when the end is not
	 * after the start.
	 */
	public static final class ChapterSpan {
		private final String title;
		private final long startMs;
		private final long endMs;
		private final long durationMs;

		public ChapterSpan(String title, long startMs, long endMs, long durationMs) {
			super();
			this.title = title;
			this.startMs = startMs;
			this.endMs = endMs;
			this.durationMs = durationMs;
		}

		public long getDurationMs() {
			return this.durationMs;
		}

		public long getEndMs() {
			return this.endMs;
		}

		public long getStartMs() {
			return this.startMs;
		}

		public String getTitle() {
			return this.title;
		}

		public String toString() {
			return "Span(title=" + this.title + ", startMs=" + this.startMs + ", endMs=" + this.endMs + ", durationMs=" + this.durationMs + ")";
		}

		public int hashCode() {
			return ((this.title.hashCode() * 31 + Long.hashCode(this.startMs)) * 31 + Long.hashCode(this.endMs)) * 31 + Long.hashCode(this.durationMs);
		}

		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof ChapterSpan)) {
				return false;
			}
			ChapterSpan other = (ChapterSpan) o;
			if (!Intrinsics.areEqual(this.title, other.title)) {
				return false;
			}
			if (this.startMs != other.startMs) {
				return false;
			}
			if (this.endMs != other.endMs) {
				return false;
			}
			if (this.durationMs != other.durationMs) {
				return false;
			}
			return true;
		}
	}

	static {
		// INSTANCE is created before the patterns, but neither pattern is read until a method
		// runs.
		INSTANCE = new AudiobookImporter2();
		m4bPattern = new Regex("\\.m4b$", RegexOption.IGNORE_CASE);
		mp3M4aPattern = new Regex("\\.(mp3|m4a)$", RegexOption.IGNORE_CASE);
	}
}
