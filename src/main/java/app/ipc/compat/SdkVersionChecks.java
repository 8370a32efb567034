package app.ipc.compat;

import android.os.Build;

abstract class SdkVersionChecks {
   /**
    * True from API 33, the level that introduced the receiver export flags.
    */
   static boolean isTiramisuOrLater() {
      boolean result;
      if (Build.VERSION.SDK_INT >= 33) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
