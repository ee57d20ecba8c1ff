/*
 * Function object that returns the wall-clock time in milliseconds on each call.
 */
package com.jalvirix.server.subsonic

internal object CurrentTimeMillisRef : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
