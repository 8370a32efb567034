package app.ipc.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat extends androidx.core.content.ContextCompat {
   /**
    * Returns the current sticky intent matching the filter, or null if there is none.
    */
   public static Intent registerReceiverCompat(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
      if (SdkVersionChecks.isTiramisuOrLater()) {
         boolean tiramisu = SdkVersionChecks.isTiramisuOrLater();
         // flag 2 registers the receiver as exported
         final Intent intent = context.registerReceiver(receiver, filter, tiramisu ? 2 : 0);
         return intent;
      } else {
         // Below API 33 no export flag is passed, so the plain overload is used.
         return context.registerReceiver(receiver, filter);
      }
   }
}
