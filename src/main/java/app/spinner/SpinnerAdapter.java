/*
 * Backs a list in a dialog: getCount and getItem read the item list, and getView builds a
 * single-choice row for each SpinnerItem and wires its click. A click passes the item and the
 * spinnerType given at construction to the activity, which must implement SpinnerDialogListener,
 * then dismisses the dialog fragment.
 */
package app.spinner;

import app.ui.dialog.SpinnerDialogListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * A row per item, the selected id checked. A click reports the item to the activity and closes
 * the dialog.
 */
public class SpinnerAdapter extends BaseAdapter {
    private final ArrayList items;
    private final String selectedId;
    private final FragmentActivity activity;
    private final int spinnerType;
    private final DialogFragment dialogFragment;

    public SpinnerAdapter(ArrayList items, String selectedId, FragmentActivity activity, int spinnerType, DialogFragment dialogFragment) {
        this.items = items;
        this.selectedId = selectedId;
        this.activity = activity;
        this.spinnerType = spinnerType;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView assume a non-null list, but the list
        // view asks them only for positions below getCount.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. It must be a CheckedTextView, which the
        // platform single-choice layout provides.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        final SpinnerItem item = (SpinnerItem) items.get(position);
        row.setText(item.getName());
        // Rows are matched by id string. With a null selectedId no row is checked; a null item id
        // would throw here.
        row.setChecked(item.getId().equals(selectedId));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SpinnerDialogListener) activity).onSpinnerItemSelected(item, spinnerType);
                // The listener runs before the dialog closes.
                dialogFragment.dismiss();
            }
        });
        return row;
    }
}
