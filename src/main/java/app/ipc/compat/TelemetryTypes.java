package app.ipc.compat;

import T.c_2;

public abstract class TelemetryTypes {
   public static final c_2 clientTelemetry = new c_2("CLIENT_TELEMETRY", 1L);
   public static final c_2[] telemetryTypes;

   static {
      // Lists every constant declared above; a new constant must be added here too.
      telemetryTypes = new c_2[]{clientTelemetry};
   }
}
