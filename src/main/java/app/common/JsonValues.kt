package app.common

import java.text.Normalizer
import java.util.Locale

/** Folder paths and names as the folder browser stores, keys and orders them. */
object JsonValues {
    /** Case-insensitive order; names equal but for case fall back to their plain order. */
    fun compare(a: String, b: String): Int =
        String.CASE_INSENSITIVE_ORDER.compare(a, b).takeIf { it != 0 } ?: a.compareTo(b)

    /** Trims blanks and slashes and drops empty segments: " /Rock//Live/ " gives "Rock/Live". */
    fun normalizePath(raw: String?): String =
        (raw ?: "").split('/').map { it.trim() }.filter { it.isNotEmpty() }.joinToString("/")

    /** The folder_key of a path: composed and lower-cased, so case never splits a folder. */
    fun toKey(path: String): String = Normalizer.normalize(path, Normalizer.Form.NFC).lowercase(Locale.ROOT)
}
