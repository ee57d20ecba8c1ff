/*
 * Converts scan batches and single scan results to and from Android Bundles for the Messenger
 * exchange with the scanner process. A batch travels as three parallel lists, where one index is
 * one target, and the decoder zips them back by position. Results are written and read under
 * matching keys. The token goes into each bundle, but neither decoder reads it.
 */
package app.metadata

import android.os.Bundle
import app.media.scan.ScanResult
import app.media.scan.ScanTarget
import audio.tags.PlexValues

/** Bundles of the scanner process's Messenger protocol: a batch of targets (what 1) and one result (what 2). */
object BundleCodec {
  fun batchToBundle(token: Long, batch: Long, targets: List<ScanTarget>): Bundle =
    Bundle().apply {
      putLong("token", token)
      putLong("batch", batch)
      putStringArrayList("keys", ArrayList(targets.map { it.key }))
      putStringArrayList("uris", ArrayList(targets.map { it.uri }))
      putBooleanArray("art", targets.map { it.wantArtwork }.toBooleanArray())
    }

  fun batchFromBundle(bundle: Bundle): List<ScanTarget> {
    // A bundle without "keys" decodes to an empty batch. Otherwise "uris" and "art" must be
    // present and at least as long as "keys".
    val keys = bundle.getStringArrayList("keys") ?: return emptyList()
    val uris = bundle.getStringArrayList("uris")!!
    val art = bundle.getBooleanArray("art")!!
    return keys.indices.map { ScanTarget(keys[it], uris[it], art[it]) }
  }

  fun resultToBundle(token: Long, result: ScanResult): Bundle =
    Bundle().apply {
      putLong("token", token)
      putString("key", result.key)
      putSerializable("tags", result.tags)
      putString("coverHash", result.coverHash)
      putString("error", result.error)
      putBoolean("crashed", result.isCrashed)
      // Written only when set, so resultFromBundle reads a missing key as null rather than false.
      if (result.crashConfirmed != null) putBoolean("crashConfirmed", result.crashConfirmed!!)
      putBoolean("transient", result.isTransient)
    }

  fun resultFromBundle(bundle: Bundle): ScanResult =
    ScanResult(
      bundle.getString("key")!!,
      @Suppress("DEPRECATION") (bundle.getSerializable("tags") as PlexValues?),
      bundle.getString("coverHash"),
      bundle.getString("error"),
      bundle.getBoolean("crashed"),
      if (bundle.containsKey("crashConfirmed")) bundle.getBoolean("crashConfirmed") else null,
      bundle.getBoolean("transient"),
    )
}
