/*
 * True on Android 13 (API 33) and later.
 */
package app.ipc.compat;

import android.os.Build;

abstract class SdkVersionChecks {
   static boolean isTiramisuOrLater() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
   }
}
