/*
 * Queries the LibriVox audiobook feed through a ChapterOpener and reshapes raw book and section
 * JSON into normalized audiobook and chapter objects. search runs a title lookup and an author
 * lookup in parallel on two daemon threads, then merges the books, removes duplicate ids and stops
 * at the limit. getAudiobook fetches one book with its sections and returns it with its sorted
 * chapters. Every request passes through fetchJson, which turns bad status codes, non-JSON bodies
 * and error fields into LibrivoxException. Formatter holds the text, number and URL cleanup that
 * both paths share, and the injected clock stamps each converted book.
 */
package app.audiobook;

import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import com.jalvirix.librarydb.audiobooks.LibrivoxException;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class LibrivoxClient {
    private final ChapterOpener http;
    private final Function0 clock;

    public LibrivoxClient(ChapterOpener http, Function0 clock) {
        this.http = http;
        this.clock = clock;
    }

    /**
     * Each bit of mask swaps an argument for its default. Bit 1 replaces http with a new
     * DefaultChapterOpener and bit 2 replaces clock with SystemClock2. For example, mask 3 ignores
     * both passed values and mask 0 keeps both.
     */
    public LibrivoxClient(ChapterOpener http, Function0 clock, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new DefaultChapterOpener(0, 1, null) : http, (mask & 2) != 0 ? SystemClock2.INSTANCE : clock);
    }

    public static final class Formatter {
        private Formatter() {
        }

        public Formatter(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final String formatAuthors(Formatter formatter, Object obj) {
            return formatter.joinAuthorNames(obj);
        }

        public static final Object toNumberValue(Formatter formatter, double value) {
            return formatter.normalizeNumber(value);
        }

        /**
         * Returns "" when obj is not a JSONArray. For each element it keeps first_name and
         * last_name only when they are truthy, renders them with toJsonString, joins them with a
         * space and trims the result. An element with no usable name, including any non-object
         * element, adds nothing. The names left over are joined with ", ".
         */
        private final String joinAuthorNames(Object obj) {
            List<String> arrayList;
            JSONArray jSONArray = obj instanceof JSONArray ? (JSONArray) obj : null;
            if (jSONArray == null) {
                return "";
            }
            Iterable iIntUntil = RangesKt.until(0, jSONArray.length());
            arrayList = new ArrayList();
            Iterator it2 = iIntUntil.iterator();
            while (it2.hasNext()) {
                Object objOpt = jSONArray.opt(((IntIterator) it2).nextInt());
                JSONObject jSONObject = objOpt instanceof JSONObject ? (JSONObject) objOpt : null;
                Iterable iterableListOf = CollectionsKt.listOf(jSONObject != null ? jSONObject.opt("first_name") : null, jSONObject != null ? jSONObject.opt("last_name") : null);
                Collection list = new ArrayList();
                Iterator it3 = iterableListOf.iterator();
                while (it3.hasNext()) {
                    Object next = it3.next();
                    if (JsonUtils.INSTANCE.isTruthy(next)) {
                        list.add(next);
                    }
                }
                // A limit of -1 means joinToString never truncates, so the "..." marker is never
                // added.
                String string = StringsKt.trim(CollectionsKt.joinToString(list, " ", "", "", -1, "...", name -> displayName(name))).toString();
                String str = string.length() <= 0 ? null : string;
                if (str != null) {
                    arrayList.add(str);
                }
            }
            return CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null);
        }

        private static final CharSequence displayName(Object obj) {
            return JsonUtils.INSTANCE.toJsonString(obj);
        }

        private final Object normalizeNumber(double value) {
            // Whole numbers below 1e15 in magnitude become a long, so JSON writes 3 instead of
            // 3.0. For example, 3.0 gives 3L, while 2.5 and 1e16 stay doubles. NaN fails the floor
            // test and infinity fails the magnitude test, so both stay doubles.
            return value == Math.floor(value) && Math.abs(value) < 1.0E15d ? (long) value : value;
        }

        /**
         * The order of the replacements matters. br tags become newlines before the generic tag
         * rule could turn them into spaces, and &amp; is decoded only after tags are gone, so
         * "&amp;lt;" ends as "&lt;". Trace: "A<br/>  B&amp;C" becomes "A\n  B&C", the run of
         * spaces shrinks to one, and "\n " becomes "\n", giving "A\nB&C". The final rule's \s+
         * also swallows further newlines, so blank lines collapse into one line break.
         */
        public final String stripHtml(Object obj) {
            String text = JsonUtils.INSTANCE.asString(obj);
            Regex regex = new Regex("<br\\s*/?\\s*>", RegexOption.IGNORE_CASE);
            String text2 = "\n";
            return StringsKt.trim(new Regex("(?U)\\n\\s+").replace(new Regex("[ \\t]+").replace(new Regex("&#39;|&apos;", RegexOption.IGNORE_CASE).replace(new Regex("&quot;", RegexOption.IGNORE_CASE).replace(new Regex("&amp;", RegexOption.IGNORE_CASE).replace(new Regex("&nbsp;", RegexOption.IGNORE_CASE).replace(new Regex("<[^>]+>").replace(regex.replace(text, text2), " "), " "), "&"), "\""), "'"), " "), text2)).toString();
        }

        /**
         * The search term gets a leading "^" before URL encoding. The offset is always 0, so only
         * the first page of up to limit results is requested.
         */
        public final String buildFeedUrl(String kind, String term, int limit) {
            return LibrivoxClient.baseUrl() + "/api/feed/audiobooks/" + kind + "/" + JsonUtils.INSTANCE.urlEncode("^" + term) + "?format=json&limit=" + limit + "&offset=0&coverart=1";
        }

        public final String coverUrl(Object obj) {
            String string = StringsKt.trim(JsonUtils.INSTANCE.asString(obj)).toString();
            return LibrivoxClient.getArchivePattern().containsMatchIn(string) ? new Regex("^http:", RegexOption.IGNORE_CASE).replaceFirst(string, "https:") : string;
        }
    }

    public static final Formatter formatter = new Formatter(null);
    /** The LibriVox host; the system property npod.librivox.url points it elsewhere, such as at a stand-in. */
    static String baseUrl() {
        return System.getProperty("npod.librivox.url", "https://librivox.org");
    }

    /**
     * fetchJson treats error texts that match this pattern as an empty result rather than a
     * failure.
     */
    private static final Regex notFoundPattern = new Regex("could not be found", RegexOption.IGNORE_CASE);
    private static final Regex archivePattern = new Regex("^http://(?:www\\.)?archive\\.org/", RegexOption.IGNORE_CASE);

    public static final Regex getArchivePattern() {
        return archivePattern;
    }

    /**
     * http.open yields a pair of status code and body. Any status outside 200–299 throws before
     * the body is parsed, and any parse failure becomes a LibrivoxException with a fixed message.
     */
    private final JSONObject fetchJson(String str) throws LibrivoxException, IOException {
        Pair pairOpen = this.http.open(str);
        int iIntValue = ((Number) pairOpen.getFirst()).intValue();
        String second = (String) pairOpen.getSecond();
        if (200 > iIntValue || iIntValue >= 300) {
            throw new LibrivoxException("LibriVox HTTP " + iIntValue);
        }
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(second);
        } catch (Throwable th) {
            throw new LibrivoxException("LibriVox response is not JSON");
        }
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        Object objOpt = jSONObject.opt("error");
        // A response whose error field is not truthy, or says something "could not be found", is
        // returned as is. The not-found case then reaches parseBooks or getAudiobook with no
        // usable books.
        if (!jsonUtils.isTruthy(objOpt) || notFoundPattern.containsMatchIn(jsonUtils.toJsonString(objOpt))) {
            return jSONObject;
        }
        throw new LibrivoxException(jsonUtils.toJsonString(objOpt));
    }

    /**
     * A missing or non-array books field gives an empty list. Entries that are not objects are
     * skipped, and books that toAudiobook rejects for lacking an id are dropped. Feed order is
     * kept.
     */
    private final List<JSONObject> parseBooks(JSONObject jSONObject) throws JSONException {
        List<JSONObject> arrayList;
        Object objOpt = jSONObject.opt("books");
        JSONArray jSONArray = objOpt instanceof JSONArray ? (JSONArray) objOpt : null;
        Collection list = null;
        if (jSONArray != null) {
            Iterable range = RangesKt.until(0, jSONArray.length());
            list = new ArrayList();
            Iterator rangeIterator = range.iterator();
            while (rangeIterator.hasNext()) {
                JSONObject book = jSONArray.optJSONObject(((IntIterator) rangeIterator).nextInt());
                if (book != null) {
                    list.add(book);
                }
            }
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        arrayList = new ArrayList();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            JSONObject audiobook = toAudiobook((JSONObject) it2.next());
            if (audiobook != null) {
                arrayList.add(audiobook);
            }
        }
        return arrayList;
    }

    public final JSONObject getAudiobook(String str) {
        try {
            JSONObject jSONObject;
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            // Removes a leading "librivox:" so both the prefixed id and the bare source id are
            // accepted. A null id becomes "" and ends up in the missing-id error.
            String strUrlEncode = jsonUtils.urlEncode(new Regex("^librivox:").replace(str == null ? "" : str, ""));
            if (strUrlEncode.length() == 0) {
                throw new LibrivoxException("Missing LibriVox book id");
            }
            JSONObject jSONObjectFetchJson = fetchJson(baseUrl() + "/api/feed/audiobooks/?id=" + strUrlEncode + "&extended=1&coverart=1&format=json");
            Object objOpt = jSONObjectFetchJson.opt("books");
            JSONArray jSONArray = objOpt instanceof JSONArray ? (JSONArray) objOpt : null;
            if (jSONArray == null) {
                jSONObject = null;
            } else {
                // Only the first entry of books is used. A missing or empty books array, or a
                // non-object first entry, leads to "Audiobook not found".
                Object objOpt2 = jSONArray.opt(0);
                jSONObject = objOpt2 instanceof JSONObject ? (JSONObject) objOpt2 : null;
            }
            if (jSONObject == null) {
                throw new LibrivoxException("Audiobook not found");
            }
            JSONObject audiobook = toAudiobook(jSONObject);
            // A book without a truthy id does not throw here. It yields a book of null and an
            // empty chapters array.
            if (audiobook == null) {
                JSONObject jSONObjectPut = new JSONObject().put("book", JSONObject.NULL).put("chapters", new JSONArray());
                Intrinsics.checkNotNullExpressionValue(jSONObjectPut, "put(...)");
                return jSONObjectPut;
            }
            JSONObject jSONObjectPut2 = new JSONObject().put("book", audiobook);
            String string = audiobook.getString("id");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // Chapter ids are built from the prefixed book id, for example "librivox:" plus the
            // source id, then ":" and the section id.
            JSONObject jSONObjectPut3 = jSONObjectPut2.put("chapters", new JSONArray((Collection) parseChapters(jSONObject, string)));
            Intrinsics.checkNotNullExpressionValue(jSONObjectPut3, "put(...)");
            return jSONObjectPut3;
        } catch (Throwable th) {
            // Every failure, checked ones included, is rethrown unchanged, even though the method
            // declares none.
            throw sneakyThrow(th);
        }
    }

    /**
     * Sorts by chapter number, then by position in the source list, then by collated title. For
     * example, rows with (number, order) of (2,0), (1,1) and (1,2) sort as (1,1), (1,2), (2,0).
     * Double.compare places NaN after every other number.
     */
    private static final int compareRows(ChapterRow chapterRow, ChapterRow chapterRow2) {
        Integer numValueOf = Integer.valueOf(Double.compare(chapterRow.getNumber(), chapterRow2.getNumber()));
        if (!(numValueOf.intValue() != 0)) {
            numValueOf = null;
        }
        if (numValueOf != null) {
            return numValueOf.intValue();
        }
        Integer numValueOf2 = Integer.valueOf(Intrinsics.compare(chapterRow.getOrder(), chapterRow2.getOrder()));
        Integer num = numValueOf2.intValue() != 0 ? numValueOf2 : null;
        return num != null ? num.intValue() : JsonUtils.INSTANCE.collate(chapterRow.getTitle(), chapterRow2.getTitle());
    }

    /**
     * Returns null when the raw id is not truthy, and callers use that to drop the book. The
     * stored id is "librivox:" plus the raw id rendered as a string, and sourceId keeps the bare
     * form.
     */
    public final JSONObject toAudiobook(JSONObject raw) throws JSONException {
        Intrinsics.checkNotNullParameter(raw, "raw");
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        if (!jsonUtils.isTruthy(raw.opt("id"))) {
            return null;
        }
        String jsonString = jsonUtils.toJsonString(raw.opt("id"));
        // The clock is read once, so addedAt and updatedAt of a new book are always equal.
        long jLongValue = ((Number) this.clock.invoke()).longValue();
        JSONObject jSONObjectPut = new JSONObject().put("id", "librivox:" + jsonString).put("source", "librivox").put("sourceId", jsonString);
        Formatter formatter2 = formatter;
        CharSequence charSequenceStripHtml = formatter2.stripHtml(raw.opt("title"));
        // A title that is empty after HTML stripping becomes "Untitled audiobook". totalDurationMs
        // is seconds times 1000, clamped at 0, so 754 seconds gives 754000. The cover uses
        // coverart_jpg when it is truthy and coverart_thumbnail otherwise. The playback fields
        // start empty: no last chapter, position 0, not completed.
        return jSONObjectPut.put("title", charSequenceStripHtml.length() == 0 ? "Untitled audiobook" : charSequenceStripHtml).put("author", Formatter.formatAuthors(formatter2, raw.opt("authors"))).put("description", formatter2.stripHtml(raw.opt("description"))).put("language", formatter2.stripHtml(raw.opt("language"))).put("year", formatter2.stripHtml(raw.opt("copyright_year"))).put("numSections", Formatter.toNumberValue(formatter2, JsonUtils.optDouble$default(jsonUtils, raw.opt("num_sections"), 0.0, 2, null))).put("totalDurationMs", Formatter.toNumberValue(formatter2, Math.max(0.0d, JsonUtils.optDouble$default(jsonUtils, raw.opt("totaltimesecs"), 0.0, 2, null) * 1000))).put("coverUrl", formatter2.coverUrl(jsonUtils.isTruthy(raw.opt("coverart_jpg")) ? raw.opt("coverart_jpg") : raw.opt("coverart_thumbnail"))).put("addedAt", jLongValue).put("updatedAt", jLongValue).put("lastChapterId", JSONObject.NULL).put("lastPositionMs", 0).put("lastPlayedAt", 0).put("completed", false);
    }

    /**
     * Returns an empty list when sections is missing or not an array. Otherwise each section
     * becomes a ChapterRow. Rows with no listen URL are then removed, and the remaining rows are
     * sorted and unwrapped to their JSON.
     */
    public final List<JSONObject> parseChapters(JSONObject raw, String bookId) throws JSONException {
        List<ChapterRow> emptyList;
        JSONObject json;
        Intrinsics.checkNotNullParameter(raw, "raw");
        Intrinsics.checkNotNullParameter(bookId, "bookId");
        Object objOpt = raw.opt("sections");
        JSONArray jSONArray = objOpt instanceof JSONArray ? (JSONArray) objOpt : null;
        if (jSONArray == null) {
            return CollectionsKt.emptyList();
        }
        Iterable iIntUntil = RangesKt.until(0, jSONArray.length());
        emptyList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iIntUntil, 10));
        Iterator it2 = iIntUntil.iterator();
        while (it2.hasNext()) {
            int iNextInt = ((IntIterator) it2).nextInt();
            Object objOpt2 = jSONArray.opt(iNextInt);
            JSONObject jSONObject = objOpt2 instanceof JSONObject ? (JSONObject) objOpt2 : null;
            // A non-object section is treated as an empty object, so it still gets index-based
            // defaults rather than being skipped at this point.
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            // The section's index takes over both as id when id is not truthy and as the fallback
            // passed for section_number. For example, a bare section at index 2 gets source id
            // "2", and its title becomes "Chapter 3" because the number shown starts at 1.
            String string = jsonUtils.isTruthy(jSONObject.opt("id")) ? jsonUtils.toJsonString(jSONObject.opt("id")) : String.valueOf(iNextInt);
            double number = jsonUtils.optDouble(jSONObject.opt("section_number"), iNextInt);
            String charSequenceStripHtml = formatter.stripHtml(jSONObject.opt("title"));
            if (charSequenceStripHtml.length() == 0) {
                charSequenceStripHtml = "Chapter " + (iNextInt + 1);
            }
            JSONArray jSONArray2 = new JSONArray();
            Object objOpt3 = jSONObject.opt("readers");
            JSONArray jSONArray3 = objOpt3 instanceof JSONArray ? (JSONArray) objOpt3 : null;
            if (jSONArray3 != null) {
                int length = jSONArray3.length();
                for (int i = 0; i < length; i++) {
                    Formatter formatter2 = formatter;
                    Object objOpt4 = jSONArray3.opt(i);
                    JSONObject jSONObject2 = objOpt4 instanceof JSONObject ? (JSONObject) objOpt4 : null;
                    // Reader names are HTML-stripped, and readers whose name is empty, or that are
                    // not objects, are left out.
                    CharSequence charSequenceStripHtml2 = formatter2.stripHtml(jSONObject2 != null ? jSONObject2.opt("display_name") : null);
                    if (charSequenceStripHtml2.length() > 0) {
                        jSONArray2.put(charSequenceStripHtml2);
                    }
                }
            }
            JSONObject jSONObjectPut = new JSONObject().put("id", bookId + ":" + string).put("bookId", bookId).put("sourceChapterId", string);
            Formatter formatter3 = formatter;
            // durationMs is playtime in seconds times 1000, clamped at 0. chapterNumber goes
            // through toNumberValue, so section number 4.0 is written as 4.
            json = jSONObjectPut.put("chapterNumber", Formatter.toNumberValue(formatter3, number)).put("sourceOrder", iNextInt).put("title", charSequenceStripHtml).put("sourceUrl", formatter3.coverUrl(jSONObject.opt("listen_url"))).put("durationMs", Formatter.toNumberValue(formatter3, Math.max(0.0d, JsonUtils.optDouble$default(JsonUtils.INSTANCE, jSONObject.opt("playtime"), 0.0, 2, null) * 1000))).put("positionMs", 0).put("completed", false).put("readers", jSONArray2).put("localDocumentId", JSONObject.NULL);
            Intrinsics.checkNotNullExpressionValue(json, "put(...)");
            emptyList.add(new ChapterRow(number, iNextInt, charSequenceStripHtml, json));
        }
        // The filter runs after the rows are built, so a dropped section still used up its index.
        // The chapters that remain keep their original sourceOrder and fallback titles.
        Collection list = new ArrayList();
        for (Object obj : emptyList) {
            String strOptString = ((ChapterRow) obj).getJson().optString("sourceUrl");
            Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
            if (strOptString.length() > 0) {
                list.add(obj);
            }
        }
        Function2 function2 = (row1, row2) -> compareRows((ChapterRow) row1, (ChapterRow) row2);
        Iterable<ChapterRow> iterableSortedWith = CollectionsKt.sortedWith((Iterable) list, (o1, o2) -> compareWith(function2, o1, o2));
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableSortedWith, 10));
        Iterator<ChapterRow> it3 = iterableSortedWith.iterator();
        while (it3.hasNext()) {
            arrayList.add(it3.next().getJson());
        }
        return arrayList;
    }

    private static final int compareWith(Function2 function2, Object obj, Object obj2) {
        return ((Number) function2.invoke(obj, obj2)).intValue();
    }

    /**
     * Daemon threads cannot keep the JVM running if a search is still waiting when the program
     * exits.
     */
    private static final Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "librivox");
        thread.setDaemon(true);
        return thread;
    }

    // Gives the feed's JSONObject, or the Throwable that the fetch failed with.
    private static final Object fetchByTitle(LibrivoxClient librivoxClient, String str, int limit) {
        // Returning the throwable instead of throwing it means Future.get never raises
        // ExecutionException. One failed lookup therefore cannot hide the other lookup's result.
        try {
            return librivoxClient.fetchJson(formatter.buildFeedUrl("title", str, limit));
        } catch (Throwable th) {
            return th;
        }
    }

    // Gives the feed's JSONObject, or the Throwable that the fetch failed with.
    private static final Object fetchByAuthor(LibrivoxClient librivoxClient, String str, int limit) {
        try {
            return librivoxClient.fetchJson(formatter.buildFeedUrl("author", str, limit));
        } catch (Throwable th) {
            return th;
        }
    }

    /**
     * A null or blank query returns an empty list without any request. The title lookup uses the
     * whole trimmed query; for example, "emma jane austen" searches titles for "emma jane austen"
     * and authors for "austen".
     */
    public final List<JSONObject> search(String query, int limit) {
        try {
            String strTrim = StringsKt.trim(query == null ? "" : query).toString();
            if (strTrim.length() == 0) {
                return CollectionsKt.emptyList();
            }
            // The author search uses the last non-empty word of the query.
            List parts = new Regex("\\s+").split(strTrim, 0);
            // Walks the split parts from the end, so the first non-empty part it finds is the last
            // word.
            ListIterator partsIterator = parts.listIterator(parts.size());
            Object next;
            do {
                if (!partsIterator.hasPrevious()) {
                    next = null;
                    break;
                }
                next = partsIterator.previous();
            } while (((String) next).length() <= 0);
            // Falls back to the whole trimmed query when no non-empty word is found.
            String str = next == null ? strTrim : (String) next;
            // Two threads let both lookups run at the same time, and invokeAll blocks until both
            // have finished.
            ExecutorService executorServiceNewFixedThreadPool = Executors.newFixedThreadPool(2, runnable -> newDaemonThread(runnable));
            List<Object> list;
            try {
                ExecutorService executorService = executorServiceNewFixedThreadPool;
                List<Future<Object>> futures = executorService.invokeAll((Collection) CollectionsKt.listOf(new Callable[]{() -> fetchByTitle(this, strTrim, limit), () -> fetchByAuthor(this, str, limit)}));
                Intrinsics.checkNotNullExpressionValue(futures, "invokeAll(...)");
                Iterable<Future<Object>> iterable = futures;
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator<Future<Object>> it2 = iterable.iterator();
                while (it2.hasNext()) {
                    arrayList.add(((Future) it2.next()).get());
                }
                list = arrayList;
            } finally {
                // The pool is shut down even when invokeAll is interrupted. This stops the
                // per-call pool from outliving the search.
                executorServiceNewFixedThreadPool.shutdown();
            }
            Iterable iterable2 = list;
            Collection arrayList2 = new ArrayList();
            // Results are split by type. Each slot holds either the feed's JSONObject or the
            // throwable from its fetch, with title at index 0 and author at index 1.
            for (Object obj : iterable2) {
                if (!(obj instanceof Throwable)) {
                    arrayList2.add(obj);
                }
            }
            Iterable iterable3 = (Iterable) arrayList2;
            Collection arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
            Iterator it3 = iterable3.iterator();
            while (it3.hasNext()) {
                arrayList3.add((JSONObject) it3.next());
            }
            List list2 = (List) arrayList3;
            if (!list2.isEmpty()) {
                HashSet hashSet = new HashSet();
                ArrayList arrayList4 = new ArrayList();
                Iterator it4 = list2.iterator();
                while (it4.hasNext()) {
                    Iterator<JSONObject> it5 = parseBooks((JSONObject) it4.next()).iterator();
                    while (it5.hasNext()) {
                        JSONObject next2 = it5.next();
                        // A set of ids removes books found by both lookups. A duplicate keeps the
                        // position of its first sighting, and title results always come before
                        // author results.
                        if (hashSet.add(next2.getString("id"))) {
                            arrayList4.add(next2);
                            // Checking after each added book lets the merge stop as soon as the
                            // limit is reached, without parsing the remaining books.
                            if (arrayList4.size() >= limit) {
                                return arrayList4;
                            }
                        }
                    }
                }
                return arrayList4;
            }
            // Reached only when both lookups failed. The throwable rethrown is the one from the
            // title lookup.
            Object obj2 = list.get(0);
            Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
            Throwable thExceptionOrNull = (Throwable) obj2;
            Intrinsics.checkNotNull(thExceptionOrNull);
            throw thExceptionOrNull;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails, and the throwable itself is thrown. The
        // RuntimeException return type is never produced. It only lets callers write throw
        // sneakyThrow(th) so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
