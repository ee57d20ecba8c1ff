/*
 * Turns a source Descriptor into a Snapshot of item ids for playback. Descriptors are parsed from
 * JSON and can be written back with toJson. resolve branches on kind. "direct" passes the given
 * ids through unchanged. "audiobook" loads a book through the audiobooks function, caches it in
 * AudiobookCache and returns its chapter ids. Any other kind is delegated to a lazily built
 * ContextResolver, whose ids, indices and total become the snapshot's ids, albumIds and rev.
 */
package app.playback

import app.audiobook.AudiobookRepository
import app.library2.ContextResolver
import com.jalvirix.librarydb.db.LibraryStore
import org.json.JSONArray
import org.json.JSONObject

class PlaybackResolver @JvmOverloads constructor(
    private val store: LibraryStore,
    private val audiobooks: (String) -> AudiobookCache.Book? = { id -> loadBook(store, id) }
) {
    class Snapshot(
        val ids: List<CharSequence>,
        val albumIds: IntArray?,
        val rev: Long
    ){
        override fun toString(): String {
            // A null albumIds array is reported as zero albums.
            val albums = albumIds?.size ?: 0

            return "Snapshot(${ids.size} ids, $albums albums, rev=$rev)"
        }
    }

    /** Source descriptor: a kind, string args and explicit ids; round-trips through JSON. */
    class Descriptor(
        val kind: String,
        val args: Map<String, String> = emptyMap(),
        val ids: List<CharSequence> = emptyList()
    ) {
        companion object {
            fun parse(json: JSONObject?): Descriptor? {
                // A missing, empty or whitespace-only kind makes the whole descriptor invalid, so
                // parse returns null.
                val kind = json?.optString("kind", "")?.trim().orEmpty()
                if (kind.isEmpty()) return null
                val map = LinkedHashMap<String, String>()
                if (json != null) {
                    val a = json.optJSONObject("args")
                    if (a != null) {
                        val it = a.keys()
                        while (it.hasNext()) {
                            val k = it.next()
                            val v = a.opt(k)
                            // Only scalar values are kept, as strings; nested objects, arrays and
                            // JSON null are dropped, so {"n": 3} becomes "3".
                            if (v is String || v is Number || v is Boolean) map[k] = v.toString()
                        }
                    }
                }
                val idList = mutableListOf<CharSequence>()
                if (json != null) {
                    val arr = json.optJSONArray("ids")
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            val v = arr.optString(i, "")
                            // Empty strings are skipped, so ["a", "", "b"] yields two ids.
                            if (v.isNotEmpty()) idList.add(v)
                        }
                    }
                }
                return Descriptor(kind, map, idList)
            }
        }

        fun toJson(): JSONObject = JSONObject().put("kind", kind).apply {
            // Empty args and ids are omitted; parse reads their absence back as empty, so round
            // trips keep equality.
            if (args.isNotEmpty()) put("args", JSONObject(args.toSortedMap()))
            if (ids.isNotEmpty()) put("ids", JSONArray(ids))
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Descriptor) return false
            return kind == other.kind && args == other.args && ids == other.ids
        }

        /**
         * Hashes the same three fields that equals compares, so equal descriptors hash equally.
         */
        override fun hashCode(): Int = (kind.hashCode() * 31 + args.hashCode()) * 31 + ids.hashCode()

        override fun toString(): String = "Descriptor(${kind}, args=${args.keys.toList()}, ids=${ids.size})"
    }


    // Built on first use, which happens only when a kind other than "direct" or "audiobook" is
    // resolved.
    private val repository by lazy { createRepository() }
    private fun createRepository(): ContextResolver = ContextResolver(store)

    fun resolve(source: Descriptor): Snapshot {
        val kind = source.kind


        if(kind == "direct"){
            // Direct ids are used as given, with no album indices and rev -1L.
            return Snapshot(source.ids,null, -1L)
        }

        // Audiobook: pass the book's chapter ids through in order.
        if (kind == "audiobook") {
            val bookId = source.args["bookId"]?.takeIf { it.isNotBlank() }
                ?: throw IllegalArgumentException("audiobook: bookId is required")
            // A book that has no chapters is rejected the same way as an unknown book.
            val book = audiobooks(bookId)?.takeIf { it.chapters.isNotEmpty() }
                ?: throw IllegalArgumentException("audiobook: unknown book or no chapters")

            // The book is cached before its chapter ids are returned.
            AudiobookCache.instance.cacheBook(book)
            val ids = book.chapters.map { it.id }
            return Snapshot(ids, null, -1L)
        }

        val context = repository.resolve(kind, source.args, source.ids.map { it.toString() })

        return Snapshot(context.ids, context.indices, context.total)
    }

    companion object {
        private fun loadBook(store: LibraryStore, id: String): AudiobookCache.Book? {
            // Returns null when the repository finds no book for the id.
            val bookH = AudiobookRepository(store).findBookWithChapters(id)
            return bookH?.let { AudiobookCache.instance.toBook(it) }
        }
    }
}
