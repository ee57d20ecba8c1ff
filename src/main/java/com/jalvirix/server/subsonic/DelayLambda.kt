/*
 * Suspend function object that suspends for the given number of milliseconds using coroutine
 * delay.
 */
package com.jalvirix.server.subsonic

import kotlinx.coroutines.delay

internal class DelayLambda : suspend (Long) -> Unit {
    suspend fun invokeTyped(millis: Long) {
        delay(millis)
    }

    override suspend fun invoke(millis: Long) = invokeTyped(millis)
}
