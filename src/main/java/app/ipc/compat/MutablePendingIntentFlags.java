package app.ipc.compat;

import android.os.Build;

public abstract class MutablePendingIntentFlags {
   public static final int mutableFlag;

   static {
      final int flag;
      if (Build.VERSION.SDK_INT >= 31) {
         // FLAG_MUTABLE exists only from API 31; older releases get 0, which leaves the flags
         // unchanged.
         flag = 33554432;
      } else {
         flag = 0;
      }

      mutableFlag = flag;
   }
}
