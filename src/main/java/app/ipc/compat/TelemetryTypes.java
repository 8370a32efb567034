/*
 * Holds the client telemetry Feature at version 1, plus a one-element array containing it.
 */
package app.ipc.compat;

import com.google.android.gms.common.Feature;

public abstract class TelemetryTypes {
   public static final Feature clientTelemetry = new Feature("CLIENT_TELEMETRY", 1L);
   public static final Feature[] telemetryTypes;

   static {
      telemetryTypes = new Feature[]{clientTelemetry};
   }
}
