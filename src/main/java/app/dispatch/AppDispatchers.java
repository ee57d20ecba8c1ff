package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import d9.j0_2;
import d9.o1_2;

import j4.b0_2;

import java.util.concurrent.Executor;

public class AppDispatchers implements DispatcherProvider {
   /**
    * Bound to the main looper, so posted tasks run on the UI thread whatever thread calls execute.
    */
   final Handler mainHandler = new Handler(Looper.getMainLooper());
   // Runs every task by posting it to the main thread.
   private final Executor mainExecutor = new Executor() {
       @Override
       public void execute(Runnable runnable) {
          mainHandler.post(runnable);
       }
   };
   private final b0_2 taskExecutor;
   private final j0_2 scope;

   public AppDispatchers(Executor executor) {
      super();
      this.taskExecutor = new b0_2(executor);
      // The scope is built from taskExecutor, so it must be assigned after that field.
      this.scope = o1_2.b(this.taskExecutor);
   }

   @Override
   public j0_2 getScope() {
      return this.scope;
   }

   @Override
   public Executor getMainThreadExecutor() {
      return this.mainExecutor;
   }

   @Override
   public b0_2 getTaskExecutor() {
      return this.taskExecutor;
   }
}
