package app.dispatch;

import d9.j0_2;

import java.util.concurrent.Executor;

public interface DispatcherProvider {
    j0_2 getScope();

    Executor getMainThreadExecutor();

    TaskExecutor getTaskExecutor();

    /**
     * Shortcut for handing work to the executor returned by getTaskExecutor.
     */
    default void runOnTaskExecutor(Runnable runnable) {
        getTaskExecutor().execute(runnable);
    }
}
