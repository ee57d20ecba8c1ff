package support

/** The wall clock in milliseconds, the default clock of the scanner's timeouts. */
object Clock {
  fun nowMs(): Long = System.currentTimeMillis()
}
