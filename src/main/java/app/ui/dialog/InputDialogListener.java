package app.ui.dialog;

/**
 * Both input and athlete dialogs report cancellation through this interface.
 */
public interface InputDialogListener {
    // Called when user confirms Input dialog with the entered text
    void onInputConfirmed(boolean confirmed, String inputText);

    // Called when user dismisses dialog (cancels)
    void onInputCancelled();
}
