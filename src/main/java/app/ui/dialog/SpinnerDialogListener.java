package app.ui.dialog;

import app.spinner.SpinnerItem;

/**
 * SpinnerDialogFragment casts its host activity to this, so the host must implement it.
 */
public interface SpinnerDialogListener {

  // Called when an item in the dialog's list view is chosen
  void onSpinnerItemSelected(SpinnerItem item, int type);

  // Called when a dialog is dismissed by the user(back button pressed)
  void onSpinnerCancel();
}
