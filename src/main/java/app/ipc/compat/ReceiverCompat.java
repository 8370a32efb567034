/*
 * Registers a broadcast receiver with one call on every Android version and returns whatever
 * Context.registerReceiver returns.
 */
package app.ipc.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat extends androidx.core.content.ContextCompat {
   public static Intent registerReceiverCompat(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
      // From API 33 on, the exported flag is passed explicitly; older releases use the
      // two-argument overload.
      if (SdkVersionChecks.isTiramisuOrLater()) {
         return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
      } else {
         return context.registerReceiver(receiver, filter);
      }
   }
}
