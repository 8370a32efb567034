package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.race.RaceApplication;
import app.resources.DialogLayouts;
import app.resources.StringResources;
import app.resources.ViewIds;

/**
 * DialogFragment for confirming athlete selection.
 *
 * Displays an athlete's name with confirm and cancel buttons.
 * Notifies the parent activity of the user's choice through AthleteDialogListener;
 * cancelling the dialog is reported through InputDialogListener.
 */
public class AthleteDialogFragment extends DialogFragment {

    /**
     * Set from getActivity(), which must be a RaceApplication-hosted activity.
     */
    RaceApplication app;
    /**
     * Holds the host activity; it is cast at each use, so the host must implement both
     * AthleteDialogListener and InputDialogListener.
     */
    FragmentActivity listener;

    String athleteName;

    /**
     * Back press or touching outside reports through InputDialogListener.onInputCancelled, not
     * AthleteDialogListener.onDismiss.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Notify listener when dialog is cancelled (e.g., back button pressed)
        listener = this.getActivity();
        ((InputDialogListener) listener).onInputCancelled();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here; a host whose application is not RaceApplication throws
        // ClassCastException.
        app = (RaceApplication) this.getActivity().getApplication();

        // Get athlete name from arguments
        Bundle args = this.getArguments();
        // Arguments must be set before showing, or getArguments() returns null and this throws; a
        // missing "athlete" key leaves the name null.
        athleteName = args.getString("athlete");

        // Set dialog style to STYLE_NO_TITLE
        // This removes the title bar from the dialog window
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the dialog layout
        View rootView = inflater.inflate(DialogLayouts.athleteLayout, container, false);
        // Save reference into listener
        listener = this.getActivity();

        // Set dialog title
        TextView title = rootView.findViewById(ViewIds.athleteTitle);
        title.setText(getResources().getString(StringResources.athleteTitle));

        // Find the buttons
        Button btnConfirm = rootView.findViewById(ViewIds.athleteConfirmButton);
        Button btnCancel = rootView.findViewById(ViewIds.athleteCancelButton);

        // Set athlete name in TextView
        TextView athleteTextView = rootView.findViewById(ViewIds.athleteNameText);
        athleteTextView.setText(athleteName);

        // The activity is notified before dismiss(), while the fragment is still attached.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify activity of confirmation
                ((AthleteDialogListener) listener).onConfirm();
                // Dismiss dialog
                AthleteDialogFragment.this.dismiss();
            }
        });

        // dismiss() does not trigger onCancel, so this button sends only onDismiss, never
        // onInputCancelled too.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notify activity of cancellation
                ((AthleteDialogListener) listener).onDismiss();
                // Dismiss the dialog
                AthleteDialogFragment.this.dismiss();
            }
        });

        return rootView;
    }
}
