package folders

import android.net.Uri
import android.provider.DocumentsContract
import app.common.JsonValues
import com.jalvirix.librarydb.db.ExternalLibraryEntity
import com.jalvirix.librarydb.db.LibraryStore

/** Fills the folder of folder-library tracks from their document id. */
object FolderBackfill {
    /**
     * Sets folder_path (the track's directory below the library's tree root) and folder_key on
     * the tracks of each external library that have none; returns the number filled.
     */
    fun backfill(store: LibraryStore): Int {
        var filled = 0
        for (library in store.database().sourceDao().externalLibraries().map { it as ExternalLibraryEntity }) {
            val root = runCatching { DocumentsContract.getTreeDocumentId(Uri.parse(library.treeUri)) }.getOrNull() ?: continue
            val rows = ArrayList<Pair<String, String>>()
            store.database().openHelper.readableDatabase.query(
                "SELECT id, document_id FROM track WHERE external_library_id = ? AND folder_path IS NULL AND document_id IS NOT NULL",
                arrayOf<Any?>(library.id),
            ).use { c -> while (c.moveToNext()) rows.add(c.getString(0) to c.getString(1)) }
            if (rows.isEmpty()) continue
            filled += store.writer().execute { tx ->
                rows.sumOf { (id, documentId) ->
                    val folder = JsonValues.normalizePath(documentId.removePrefix(root).substringBeforeLast('/', ""))
                    tx.db.trackDao().backfillFolderPath(id, folder, JsonValues.toKey(folder))
                }
            }
        }
        return filled
    }
}
