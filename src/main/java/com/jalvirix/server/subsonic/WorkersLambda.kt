package com.jalvirix.server.subsonic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

internal class WorkersLambda(
    private val workerCount: Int,
    private val index: AtomicInteger,
    private val items: List<Any?>,
    private val results: Array<Any?>,
    private val block: suspend (Any?) -> Any?,
) : suspend (CoroutineScope) -> Unit {
    suspend fun invokeTyped(scope: CoroutineScope) {
        // Launch a fixed pool of workers that take items by a shared index instead of one
        // coroutine per item.
        val workers = max(1, workerCount)
        // Returns as soon as the workers are launched; results is complete only after the scope's
        // children finish.
        repeat(workers) {
            scope.launch {
                while (true) {
                    // getAndIncrement hands each index to exactly one worker, so each results slot
                    // is written once.
                    val idx = index.getAndIncrement()
                    if (idx >= items.size) return@launch
                    results[idx] = block(items[idx])
                }
            }
        }
    }

    override suspend fun invoke(scope: CoroutineScope) = invokeTyped(scope)
}
