package app.ui.dialog;

/**
 * The athlete dialog's host activity must implement this; confirm and cancel buttons cast to it.
 */
public interface AthleteDialogListener {
    // Called when user confirms athlete selection
    void onConfirm();

    // Called when user dismisses dialog (cancels)
    void onDismiss();
}
