package app.gps;

/**
 * GpsStatusReceiver calls this right after show() returns, while the alert is still open.
 */
public interface GpsAlertCallback {
    /**
     * Called after a GPS alert dialog has been shown
     */
     void onGpsAlertShown();
}
