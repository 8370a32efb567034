/*
 * Handler bound to the looper it is given, which also stores the main looper in a private field.
 */
package app.ipc.legacy;

import android.os.Handler;
import android.os.Looper;

public class MainLooperHandler extends Handler {
   private final Looper mainLooper = Looper.getMainLooper();

   public MainLooperHandler(final Looper looper) {
      super(looper);
   }

   public MainLooperHandler(final Looper looper, final Callback callback) {
      super(looper, callback);
   }
}
