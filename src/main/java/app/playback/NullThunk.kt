/*
 * No-argument function object that returns null on every call.
 */
package app.playback

internal object NullThunk : () -> Void? {
    override fun invoke(): Void? = null
}
