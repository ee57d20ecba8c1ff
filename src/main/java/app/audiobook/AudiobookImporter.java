/*
 * Imports audiobooks the user picked into the repository and counts each outcome in an
 * ImportResult. importPicked sends every file through importLocalBooks when no tree URI is given.
 * Otherwise it splits the picks into standalone files, each imported as its own book, and folder
 * groups, each built from all its files' metadata into one book. The per-file path skips books
 * already stored, except m4b books stored with one section, which are rebuilt; when chapters are
 * now found, restoreProgress saves them and carries the old listening position over. A failing
 * file or group is logged and counted without stopping the rest.
 */
package app.audiobook;

import android.util.Log;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudiobookImporter {
    public static final Companion companion = new Companion(null);
    private final AudiobookRepository books;
    private final MetadataSource files;
    /**
     * Invoked once for each single-file book that gets built; its result is read as a Number and
     * passed on as a long timestamp.
     */
    private final Function0 clock;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public AudiobookImporter(AudiobookRepository books, MetadataSource files, Function0 clock) {
        Intrinsics.checkNotNullParameter(books, "books");
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(clock, "clock");
        this.books = books;
        this.files = files;
        this.clock = clock;
    }

    public AudiobookImporter(AudiobookRepository books, MetadataSource files, Function0 clock, int i, DefaultConstructorMarker $constructor_marker) {
        // Bit 4 of i selects SystemClock2.INSTANCE in place of the clock argument, so a caller can
        // leave the clock out.
        this(books, files, (i & 4) != 0 ? SystemClock2.INSTANCE : clock);
    }

    public final ImportResult importPicked(List<PickedAudiobookFile> picked, String treeUri) {
        Intrinsics.checkNotNullParameter(picked, "picked");
        if (treeUri == null) {
            // With no tree URI nothing is grouped: every pick becomes its own book and no
            // sourceTreeUri is set.
            return importLocalBooks(picked, null);
        }
        AudiobookImporter2.FileGroups fileGroups = AudiobookImporter2.INSTANCE.groupFiles(picked);
        // Standalone files take the per-file path but are tagged with treeUri; the counters
        // returned here keep accumulating the folder groups below.
        ImportResult result = importLocalBooks(fileGroups.getStandalone(), treeUri);
        for (List<PickedAudiobookFile> group : fileGroups.getGroups()) {
            // Any exception inside a group, including one from reading metadata or artwork, fails
            // the whole group once, not once per file.
            try {
                ArrayList metas = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(group, 10));
                for (PickedAudiobookFile file : (Iterable<PickedAudiobookFile>) group) {
                    // One unpersisted or blank-URI file aborts the group before metadata is read
                    // for any later file.
                    if (!file.isPersisted() || (file.getUri().length() == 0)) {
                        throw new IllegalStateException("Missing persistent audiobook grant");
                    }
                    metas.add(TuplesKt.to(file, this.files.readFileMeta(file.getUri())));
                }
                AudiobookEntry entry = AudiobookImporter2.INSTANCE.buildFolderBook(metas, treeUri);
                // Unlike the per-file path, a folder book that already exists is not skipped: it
                // is rebuilt and saved over the stored one, keeping only its cover as a fallback.
                JSONObject existingBook = this.books.getBook(entry.getBook().optString("id"));
                Object artwork = null;
                if (existingBook != null) {
                    Object existingCover = existingBook.opt("coverUrl");
                    if (JsonUtils.INSTANCE.isTruthy(existingCover)) {
                        // The stored cover is kept as text through toJsonString, and only if it is
                        // truthy, so an empty string or JSON null counts as no cover.
                        artwork = JsonUtils.INSTANCE.toJsonString(existingCover);
                    }
                }
                // Embedded artwork of the group's files wins over the stored cover
                for (Pair pair : (List<Pair>) CollectionsKt.take(metas, 3)) {
                    PickedAudiobookFile file = (PickedAudiobookFile) pair.getFirst();
                    String cachedArtwork = this.files.loadArtworkUri(file.getUri());
                    if (cachedArtwork != null) {
                        artwork = "native-artwork:" + cachedArtwork;
                        break;
                    }
                }
                // JSON null is written rather than leaving the key out, so a book with no artwork
                // at all stores coverUrl as null.
                entry.getBook().put("coverUrl", artwork != null ? artwork : JSONObject.NULL);
                this.books.saveBook(entry.getBook(), entry.getChapters());
                // A folder group counts as one import, however many files it has.
                result.setImported(result.getImported() + 1);
            } catch (Exception e) {
                Log.w("NpodAudiobooks", "folder book import failed: " + e.getMessage());
                result.setFailed(result.getFailed() + 1);
            }
        }
        return result;
    }

    private final ImportResult importLocalBooks(List<PickedAudiobookFile> picked, String treeUri) {
        // Mask 15 sets all four default bits, so every counter starts at zero.
        ImportResult result = new ImportResult(0, 0, 0, 0, 15, null);
        for (PickedAudiobookFile file : picked) {
            // Checked before any lookup, so such a file never reaches the repository or the file
            // reader.
            if (file.getUri().length() == 0 || !file.isPersisted()) {
                result.setFailed(result.getFailed() + 1);
            } else {
                String fileId = AudiobookImporter2.INSTANCE.fileKey(file);
                boolean isM4b = Intrinsics.areEqual(AudiobookImporter2.INSTANCE.sourceTypeOf(file.getName()), "m4b");
                JSONObject existing = this.books.getBook(fileId);
                // An m4b book stored with at most one section is imported again to pick up its chapters
                boolean isBrokenSingleFileBook;
                if (existing != null && isM4b) {
                    Double sections = JsonUtils.INSTANCE.asNumber(existing.opt("numSections"));
                    // A missing, non-numeric or zero numSections counts as 1. For example,
                    // numSections absent gives asNumber null, then 1.0, so the book is broken;
                    // numSections 3 is not broken, so the book is skipped.
                    double sectionCount = (sections != null && sections.doubleValue() != 0.0d) ? sections.doubleValue() : 1.0d;
                    isBrokenSingleFileBook = sectionCount <= 1.0d;
                } else {
                    isBrokenSingleFileBook = false;
                }
                // A stored book that is not m4b is always skipped; only a new book or a broken m4b
                // book goes on.
                if (existing != null && !isBrokenSingleFileBook) {
                    result.setSkipped(result.getSkipped() + 1);
                } else {
                    try {
                        // A metadata failure fails the file; the chapter and artwork reads below
                        // fall back instead.
                        AudiobookFileMeta meta = this.files.readFileMeta(file.getUri());
                        List chapters;
                        if (isM4b) {
                            try {
                                chapters = this.files.chapters(file.getUri());
                            } catch (Throwable e) {
                                // Any Throwable, not only Exception, becomes an empty chapter
                                // list, which for a broken book leads to the skip below.
                                chapters = CollectionsKt.emptyList();
                            }
                        } else {
                            chapters = CollectionsKt.emptyList();
                        }
                        String cachedArtwork;
                        try {
                            cachedArtwork = this.files.loadArtworkUri(file.getUri());
                        } catch (Throwable e) {
                            cachedArtwork = null;
                        }
                        AudiobookEntry entry = AudiobookImporter2.INSTANCE.buildFileBook(file, meta, cachedArtwork != null ? "native-artwork:" + cachedArtwork : null, chapters, ((Number) this.clock.invoke()).longValue());
                        if (treeUri != null) {
                            // Inside a picked tree the book records the tree URI and drops its
                            // per-file sourceUri.
                            entry.getBook().put("sourceTreeUri", treeUri);
                            entry.getBook().remove("sourceUri");
                        }
                        // A broken book whose rebuild still has at most one chapter is counted as
                        // skipped and the stored record is left as it was.
                        if (!isBrokenSingleFileBook || entry.getChapters().size() > 1) {
                            // An upgrade saves through restoreProgress and is also counted as
                            // imported, so upgraded is always a subset of imported.
                            if (isBrokenSingleFileBook) {
                                Intrinsics.checkNotNull(existing);
                                restoreProgress(existing, entry);
                            } else {
                                this.books.saveBook(entry.getBook(), entry.getChapters());
                            }
                            if (isBrokenSingleFileBook) {
                                result.setUpgraded(result.getUpgraded() + 1);
                            }
                            result.setImported(result.getImported() + 1);
                        } else {
                            result.setSkipped(result.getSkipped() + 1);
                        }
                    } catch (Exception e) {
                        Log.w("NpodAudiobooks", "local import failed: " + file.getName() + ": " + e.getMessage());
                        result.setFailed(result.getFailed() + 1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Saves the rebuilt book, then maps the old whole-book position onto the new chapters. It is
     * called only when there is more than one chapter, so the fallback to the last chapter always
     * has an element.
     */
    private final void restoreProgress(JSONObject existing, AudiobookEntry entry) {
        Object matched;
        this.books.saveBook(entry.getBook(), entry.getChapters());
        double lastPlayedAt = JsonUtils.optDouble$default(JsonUtils.INSTANCE, existing.opt("lastPlayedAt"), 0.0d, 2, null);
        double lastMs = Math.max(0.0d, JsonUtils.optDouble$default(JsonUtils.INSTANCE, existing.opt("lastPositionMs"), 0.0d, 2, null));
        // Negative positions were clamped to 0 above, so a book never played and at position 0
        // gets no progress record.
        if (lastPlayedAt == 0.0d && lastMs <= 0.0d) {
            return;
        }
        Iterator it = entry.getChapters().iterator();
        while (true) {
            if (!it.hasNext()) {
                matched = null;
                break;
            }
            Object element = it.next();
            JSONObject candidate = (JSONObject) element;
            // Chapter ranges are half-open. With chapters [0, 60000) and [60000, 120000), lastMs
            // 90000 matches the second.
            if (lastMs >= candidate.optLong("startMs") && lastMs < candidate.optLong("endMs")) {
                matched = element;
                break;
            }
        }
        JSONObject matchedChapter = (JSONObject) matched;
        if (matchedChapter == null) {
            // A position beyond every chapter's end falls back to the last chapter.
            matchedChapter = (JSONObject) CollectionsKt.last(entry.getChapters());
        }
        JSONObject chapter = matchedChapter;
        // The offset is relative to the chapter start: 90000 − 60000 = 30000 in the example above,
        // floored at 0.
        double positionMs = Math.max(0.0d, lastMs - chapter.optLong("startMs"));
        boolean completed = JsonUtils.INSTANCE.isTruthy(existing.opt("completed"));
        // A completed book passes TRUE for both trailing flags; otherwise both are null.
        this.books.saveProgress(chapter.optString("id"), positionMs, (double) chapter.optLong("durationMs"), completed ? Boolean.TRUE : null, completed ? Boolean.TRUE : null);
    }

    /**
     * Mutable counters, changed in place by both import paths; equals and hashCode cover all four.
     */
    public static final class ImportResult {
        private int imported;
        private int skipped;
        private int failed;
        private int upgraded;

        public ImportResult(int imported, int skipped, int failed, int upgraded) {
            this.imported = imported;
            this.skipped = skipped;
            this.failed = failed;
            this.upgraded = upgraded;
        }

        public ImportResult(int i, int i2, int i3, int i4, int i5, DefaultConstructorMarker defaultConstructorMarker) {
            // Bits 1, 2, 4 and 8 of i5 each replace imported, skipped, failed and upgraded with 0.
            this((i5 & 1) != 0 ? 0 : i, (i5 & 2) != 0 ? 0 : i2, (i5 & 4) != 0 ? 0 : i3, (i5 & 8) != 0 ? 0 : i4);
        }

        public final int getFailed() {
            return this.failed;
        }

        public final int getImported() {
            return this.imported;
        }

        public final int getSkipped() {
            return this.skipped;
        }

        public final int getUpgraded() {
            return this.upgraded;
        }

        public final void setFailed(int i) {
            this.failed = i;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ImportResult)) {
                return false;
            }
            ImportResult result = (ImportResult) other;
            if (this.imported != result.imported) {
                return false;
            }
            if (this.skipped != result.skipped) {
                return false;
            }
            if (this.failed != result.failed) {
                return false;
            }
            return this.upgraded == result.upgraded;
        }

        public final void setImported(int i) {
            this.imported = i;
        }

        public final void setSkipped(int i) {
            this.skipped = i;
        }

        public final void setUpgraded(int i) {
            this.upgraded = i;
        }

        @Override
        public int hashCode() {
            // Folds the fields in equals order with multiplier 31, so equal results hash alike.
            int iHashCode = ((((Integer.hashCode(this.imported) * 31) + Integer.hashCode(this.skipped)) * 31) + Integer.hashCode(this.failed)) * 31;
            return iHashCode + Integer.hashCode(this.upgraded);
        }

        @Override
        public String toString() {
            return "Result(imported=" + this.imported + ", skipped=" + this.skipped + ", failed=" + this.failed + ", upgraded=" + this.upgraded + ")";
        }
    }
}
