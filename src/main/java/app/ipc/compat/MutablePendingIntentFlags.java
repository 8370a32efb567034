/*
 * Holds FLAG_MUTABLE on Android 12 (API 31) and later, and 0 before, so OR-ing it changes nothing
 * on older releases.
 */
package app.ipc.compat;

import android.app.PendingIntent;
import android.os.Build;

public abstract class MutablePendingIntentFlags {
   public static final int mutableFlag;

   static {
      final int flag;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         flag = PendingIntent.FLAG_MUTABLE;
      } else {
         flag = 0;
      }

      mutableFlag = flag;
   }
}
