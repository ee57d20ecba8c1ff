/*
 * Stores artwork bytes as a file named by their SHA-256 hex digest and keeps a matching artwork
 * row, all inside one LibraryStore writer transaction. store() hashes the bytes, keeps or rewrites
 * the file, then inserts or updates the row and returns the hash, absolute path and whether the
 * row is new.
 */
package com.jalvirix.librarydb.db

import java.io.File
import java.security.MessageDigest

class ArtworkCache(
    private val store: LibraryStore,
    val dir: File,
) {
    data class StoredArtwork(
        val hash: String,
        val path: String,
        val created: Boolean,
    ) {
        override fun toString(): String = "Stored(hash=$hash, path=$path, created=$created)"
    }

    fun store(bytes: ByteArray, mimeType: String?): StoredArtwork {
        require(bytes.isNotEmpty()) { "empty artwork" }
        // Files are content-addressed by the SHA-256 of their bytes.
        val hash = sha256(bytes)
        val file = File(dir, hash)
        val path = file.absolutePath
        // A null or blank MIME falls back to image/jpeg.
        val mime = mimeType?.trim()?.takeIf { it.isNotEmpty() } ?: "image/jpeg"
        return store.writer().execute { tx ->
            val existingFile = file.isFile && file.length() == bytes.size.toLong()
            if (existingFile) {
                file.setLastModified(System.currentTimeMillis())
            } else {
                dir.mkdirs()
                // Write to a temporary file first so a partial write never replaces the target.
                val tmp = File(dir, "$hash.tmp")
                tmp.writeBytes(bytes)
                // If the rename fails, the target is deleted and the rename retried once; a second
                // failure throws.
                if (!tmp.renameTo(file)) {
                    file.delete()
                    check(tmp.renameTo(file)) { "could not store artwork" }
                }
            }
            val dao = tx.db.sourceDao()
            val row = ArtworkEntity(hash = hash, path = path, mime = mime)
            val existing = dao.artwork(hash)
            val created = existing == null
            // The row is written only when it is new or its path or MIME differ.
            if (existing?.path != path || existing.mime != mime) {
                dao.upsertArtwork(existing?.copy(path = path, mime = mime) ?: row)
            }
            if (created || !existingFile) tx.add("artwork", emptyList<String>())
            StoredArtwork(hash, path, created)
        }
    }

    companion object {
        /**
         * Each byte becomes two lowercase hex digits, giving 64 characters.
         */
        fun sha256(bytes: ByteArray): String =
            MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { byte -> "%02x".format(byte) }
    }
}
