package fonts;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for androidx.core's package-private font request executor, written from
 * FontRequestWorker's calls: a named thread pool, an asynchronous run that answers on the caller's
 * looper, and a run that waits at most a timeout.
 */
final class RequestExecutor {
  private RequestExecutor() {
  }

  static ExecutorService createDefaultExecutor(final String threadName, final int priority, int keepAliveMillis) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, keepAliveMillis, TimeUnit.MILLISECONDS,
        new LinkedBlockingDeque<Runnable>(), runnable -> new Thread(() -> {
          Process.setThreadPriority(priority);
          runnable.run();
        }, threadName));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  static <T> void execute(Executor executor, final Callable<T> callable, final Consumer<T> consumer) {
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    final Handler handler = new Handler(looper);
    executor.execute(() -> {
      T result;
      try {
        result = callable.call();
      } catch (Exception e) {
        result = null;
      }
      final T reply = result;
      handler.post(() -> consumer.accept(reply));
    });
  }

  static <T> T submit(ExecutorService executor, Callable<T> callable, int timeoutMillis)
      throws InterruptedException {
    Future<T> future = executor.submit(callable);
    try {
      return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
    } catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    } catch (TimeoutException e) {
      throw new InterruptedException("timeout");
    }
  }
}
