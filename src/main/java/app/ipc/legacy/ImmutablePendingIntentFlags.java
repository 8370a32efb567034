package app.ipc.legacy;

import android.app.PendingIntent;

public abstract class ImmutablePendingIntentFlags {
   public static final int immutableFlag;

   static {
      // Applied at every API level, unlike the mutable flag.
      immutableFlag = PendingIntent.FLAG_IMMUTABLE;
   }
}
