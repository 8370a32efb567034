/*
 * Holds view ids as constants. findViewById returns null when the searched view tree lacks an id,
 * so each id must be used against a layout that contains it.
 */
package app.resources;

import st.ixvonia.act.R;

/**
 * The views that the tracking dialogs look up.
 */
public abstract class ViewIds {
    public static final int athleteTitle = R.id.athlete_title;
    public static final int athleteNameText = R.id.athlete_name;
    public static final int athleteConfirmButton = R.id.athlete_confirm;
    public static final int athleteCancelButton = R.id.athlete_cancel;
    public static final int inputTitle = R.id.input_title;
    public static final int inputField = R.id.input_field;
    public static final int inputConfirmButton = R.id.input_confirm;
    public static final int spinnerTitle = R.id.spinner_title;
    public static final int spinnerList = R.id.spinner_list;
}
