/*
 * Collects the layout resource ids of the athlete, input and spinner dialogs as constants.
 */
package app.resources;

import st.ixvonia.act.R;

public abstract class DialogLayouts {
    public static final int athleteLayout = R.layout.dialog_athlete;
    public static final int inputLayout = R.layout.dialog_input;
    public static final int spinnerLayout = R.layout.dialog_spinner;
}
