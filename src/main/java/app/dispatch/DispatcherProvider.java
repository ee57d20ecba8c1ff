/*
 * Declares the main-thread, serial task and coroutine execution targets; runOnTaskExecutor submits
 * a runnable to whatever getTaskExecutor returns.
 */
package app.dispatch;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.concurrent.Executor;

public interface DispatcherProvider {
    CoroutineDispatcher getScope();

    Executor getMainThreadExecutor();

    SerialExecutor getTaskExecutor();

    default void runOnTaskExecutor(Runnable runnable) {
        getTaskExecutor().execute(runnable);
    }
}
