package app.media.scan

import com.jalvirix.librarydb.db.LibraryStore

/** What the scanner's background trigger and the artwork collector may count on in the library. */
object EligibilityCheck {
  /** Background rescans need no media permission once a folder library is registered. */
  fun isEligible(store: LibraryStore): Boolean = store.database().sourceDao().externalLibraries().isNotEmpty()

  /** Artwork names that tracks still use; artwork files outside this set may be collected. */
  fun eligibleNames(store: LibraryStore): HashSet<String> {
    val names = HashSet<String>()
    store.database().openHelper.readableDatabase
      .query("SELECT DISTINCT cover_hash FROM track WHERE cover_hash IS NOT NULL")
      .use { c -> while (c.moveToNext()) names.add(c.getString(0)) }
    return names
  }

  fun countEligible(store: LibraryStore): Int = eligibleNames(store).size
}
