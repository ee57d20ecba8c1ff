/*
 * Immutable value that pairs one chapter's sort keys (chapter number, position in the source list,
 * cleaned title) with the chapter's finished JSON. Chapters can then be sorted on the keys and
 * unwrapped back to JSON. Equality and the hash cover all four fields.
 */
package app.audiobook;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterRow {
    private final double number;
    private final int order;
    private final String title;
    private final JSONObject json;

    public ChapterRow(double number, int order, String title, JSONObject json) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(json, "json");
        this.number = number;
        this.order = order;
        this.title = title;
        this.json = json;
    }

    public final double getNumber() {
        return this.number;
    }

    public final int getOrder() {
        return this.order;
    }

    public final String getTitle() {
        return this.title;
    }

    public final JSONObject getJson() {
        return this.json;
    }

    public String toString() {
        return "Row(number=" + this.number + ", order=" + this.order + ", title=" + this.title + ", json=" + this.json + ")";
    }

    public int hashCode() {
        return (((((Double.hashCode(this.number) * 31) + Integer.hashCode(this.order)) * 31) + this.title.hashCode()) * 31) + this.json.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChapterRow)) {
            return false;
        }
        ChapterRow chapterRow = (ChapterRow) other;
        // Double.compare is used rather than ==, so two NaN numbers count as equal and 0.0 differs
        // from -0.0. This keeps equals consistent with hashCode.
        return Double.compare(this.number, chapterRow.number) == 0 && this.order == chapterRow.order && Intrinsics.areEqual(this.title, chapterRow.title) && Intrinsics.areEqual(this.json, chapterRow.json);
    }
}
