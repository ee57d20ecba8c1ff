/*
 * Stateless no-argument function object whose only result is null.
 */
package app.playback

internal object NullSupplier : () -> Void? {
    override fun invoke(): Void? = null
}
