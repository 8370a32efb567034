/*
 * Each constant is only an int id. To get the text, it must be resolved through a Context or
 * Resources, for example with getString.
 */
package app.resources;

import st.ixvonia.act.R;

/**
 * The GPS alerts' and tracking dialogs' texts, as string resource ids.
 */
public abstract class StringResources {
    public static final int gpsOffTitle = R.string.gps_off_title;
    public static final int gpsOffMessage = R.string.gps_off_message;
    public static final int gpsErrorTitle = R.string.gps_error_title;
    public static final int gpsErrorMessage = R.string.gps_error_message;
    public static final int gpsAlertTitle = R.string.gps_alert_title;
    public static final int gpsAlertMessage = R.string.gps_alert_message;
    public static final int athleteTitle = R.string.athlete_title;
    public static final int inputTitle = R.string.input_title;
    public static final int spinnerEmptyMessage = R.string.spinner_empty_message;
}
