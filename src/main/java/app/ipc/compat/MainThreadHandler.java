/*
 * Handler bound to the looper the caller passes in, which also keeps a reference to the process's
 * main looper.
 */
package app.ipc.compat;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {
   private final Looper mainLooper = Looper.getMainLooper();

   public MainThreadHandler(final Looper looper) {
      super(looper);
   }

   public MainThreadHandler(final Looper looper, final Callback callback) {
      super(looper, callback);
   }
}
