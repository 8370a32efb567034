package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * DialogFragment for text input.
 *
 * Displays an input field with a confirm button.
 * Passes the entered text to the parent activity through InputDialogListener.
 */
public class InputDialogFragment extends DialogFragment {

    RaceApplication app;
    /**
     * Cast at use, so the host activity must implement InputDialogListener.
     */
    FragmentActivity listener;

    /**
     * Reached on back press or an outside touch; the confirm button's dismiss() does not come
     * through here.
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
        // The host's application must be a RaceApplication, or this throws ClassCastException.
        app = (RaceApplication) this.getActivity().getApplication();

        // Set dialog style to STYLE_NO_TITLE
        // This removes the title bar from the dialog window
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the dialog layout
        View rootView = inflater.inflate(DialogLayouts.inputLayout, container, false);
        // Save reference into listener
        listener = this.getActivity();

        // Set dialog title
        TextView title = rootView.findViewById(ViewIds.inputTitle);
        title.setText(getActivity().getResources().getString(StringResources.inputTitle));

        // Set button click listeners
        Button confirmButton = rootView.findViewById(ViewIds.inputConfirmButton);

        // Captured by the click listener below and read only when confirm is clicked.
        EditText text = rootView.findViewById(ViewIds.inputField);

        // An empty field passes "" rather than null, and the flag is always true.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get the text inputted into Edit Text
                String inputText = text.getText().toString();

                // Notify activity of confirmation
                ((InputDialogListener) listener).onInputConfirmed(true, inputText);
                // Dismiss dialog
                InputDialogFragment.this.dismiss();

            }
        });

        return rootView;
    }
}
