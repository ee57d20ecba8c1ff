/*
 * Function object that ignores its string argument and always returns null.
 */
package app.playback

internal object NullStringFunction : (String) -> Void? {
    override fun invoke(it: String): Void? = null
}
