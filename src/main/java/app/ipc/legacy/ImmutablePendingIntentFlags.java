package app.ipc.legacy;

public abstract class ImmutablePendingIntentFlags {
   public static final int immutableFlag;

   static {
      // Value of PendingIntent.FLAG_IMMUTABLE, applied at every API level, unlike the mutable
      // flag.
      immutableFlag = 67108864;
   }
}
