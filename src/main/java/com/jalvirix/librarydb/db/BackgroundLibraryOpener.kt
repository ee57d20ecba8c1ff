package com.jalvirix.librarydb.db

import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs [open] once on its own thread, named [name]; callers wait for it with [awaitOpen] before
 * they use what it opened.
 */
class BackgroundLibraryOpener(private val name: String, private val open: () -> Unit) {
    private val done = CountDownLatch(1)
    private var started = false

    @Volatile
    private var failure: Throwable? = null

    /** Starts the open; later calls do nothing. */
    @Synchronized
    fun startOpening() {
        if (started) return
        started = true
        Thread({
            try {
                open()
            } catch (t: Throwable) {
                failure = t
            } finally {
                done.countDown()
            }
        }, name).start()
    }

    /** Waits up to [timeoutMs] for the open; throws when it failed or is still running. */
    @Throws(IOException::class)
    fun awaitOpen(timeoutMs: Long) {
        if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) throw IOException("the library is still opening")
        failure?.let { throw IOException(it.message ?: "the library could not be opened", it) }
    }
}
