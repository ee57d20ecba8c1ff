/*
 * Provides three execution targets: a main-thread executor that posts each task to a handler on
 * the main looper, a serial executor wrapping the executor given to the constructor, and a
 * coroutine dispatcher built on that same serial executor. Coroutines dispatched through getScope
 * and runnables sent to getTaskExecutor therefore share one queue and run in submission order.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import java.util.concurrent.Executor;

public class AppDispatchers implements DispatcherProvider {
   final Handler mainHandler = new Handler(Looper.getMainLooper());
   // Runs every task by posting it to the main thread.
   private final Executor mainExecutor = new Executor() {
       @Override
       public void execute(Runnable runnable) {
          mainHandler.post(runnable);
       }
   };
   private final SerialExecutorImpl taskExecutor;
   private final CoroutineDispatcher scope;

   public AppDispatchers(Executor executor) {
      super();
      this.taskExecutor = new SerialExecutorImpl(executor);
      // The dispatcher wraps the serial executor rather than the raw one, so coroutine work is
      // ordered together with directly submitted tasks.
      this.scope = ExecutorsKt.from(this.taskExecutor);
   }

   @Override
   public CoroutineDispatcher getScope() {
      return this.scope;
   }

   @Override
   public Executor getMainThreadExecutor() {
      return this.mainExecutor;
   }

   @Override
   public SerialExecutorImpl getTaskExecutor() {
      return this.taskExecutor;
   }
}
