package app.metadata

import app.media.scan.ScanTarget

/** Sizes the batches sent to the scanner process so that one request stays well inside a Binder transaction. */
object TrackBatcher {
  private const val MAX_BATCH_CHARS = 128 * 1024

  /** How many leading targets go in the next batch: as many as fit, at least [minBatch], at most [maxBatch]. */
  fun countFitting(targets: List<ScanTarget>, minBatch: Int, maxBatch: Int): Int {
    val limit = minOf(targets.size, maxBatch)
    var chars = 0
    var count = 0
    while (count < limit) {
      chars += targets[count].key.length + targets[count].uri.length
      if (chars > MAX_BATCH_CHARS && count >= minBatch) break
      count++
    }
    return count
  }
}
