package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.DialogLayouts;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.spinner.SpinnerAdapter;

import java.util.ArrayList;

/**
 * DialogFragment for displaying a spinner dialog list.
 *
 * Displays a list view for the spinner dialog.
 * Notifies the parent activity through SpinnerDialogListener.
 */
public class SpinnerDialogFragment extends DialogFragment {

    /**
     * Cast at use, so the host activity must implement SpinnerDialogListener.
     */
    FragmentActivity listener;

    private ArrayList spinnerItems;
    /**
     * Read with getInt, so a missing "spinnerType" argument gives 0.
     */
    private int spinnerType;
    private String selectedId;

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Notify listener when dialog is cancelled (e.g., back button pressed)
        listener = this.getActivity();
        ((SpinnerDialogListener) listener).onSpinnerCancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get spinner items and type from arguments
        Bundle args = this.getArguments();
        // Arguments must be set, or this throws; a missing "spinnerItems" key passes null to the
        // adapter.
        spinnerItems = args.getParcelableArrayList("spinnerItems");
        spinnerType = args.getInt("spinnerType");
        selectedId = args.getString("selectedId");

        // Set dialog style to STYLE_NO_TITLE
        // This removes the title bar from the dialog window
        this.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the dialog layout
        View rootView = inflater.inflate(DialogLayouts.spinnerLayout, container, false);

        // Set dialog title
        TextView title = rootView.findViewById(ViewIds.spinnerTitle);
        // Every type other than 3 hides the title entirely.
        if (spinnerType != 3) {
          title.setVisibility(View.GONE);
        } else {
          // Only spinner type 3 shows the message
          title.setVisibility(View.VISIBLE);
          title.setText(getResources().getString(StringResources.spinnerEmptyMessage));
        }

        // Save reference into listener
        listener = this.getActivity();

        // Set up list view with adapter
        ListView listView = rootView.findViewById(ViewIds.spinnerList);
        // listener is assigned just above so the adapter receives the activity rather than null on
        // first creation.
        SpinnerAdapter spinnerAdapter =
                new SpinnerAdapter(spinnerItems, selectedId, listener, spinnerType, this);
        listView.setAdapter(spinnerAdapter);

        return rootView;
    }
}
