/*
 * Supplies the current wall-clock time in milliseconds as a function.
 */
package app.playback

internal object CurrentTimeSupplier : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
