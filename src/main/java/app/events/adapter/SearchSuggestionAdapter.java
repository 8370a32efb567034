/*
 * Supplies search suggestions for the typed text. For each constraint, events from the
 * application's cache are filtered by name into an in-memory cursor with "_id" and "result"
 * columns. SimpleCursorAdapter then shows "result" in text1 of a simple list row. The adapter
 * starts with no cursor, and each cursor comes from runQueryOnBackgroundThread. Only getString on
 * column 1 and getLong on column 0 return values.
 */
package app.events.adapter;

import app.race.RaceApplication;

import app.model.Event;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SearchSuggestionAdapter extends SimpleCursorAdapter {
    private RaceApplication store;

    /**
     * CursorAdapter requires a column named "_id"; getLong fills it with the event id.
     */
    private static final String[] columnNames = {"_id", "result"};

    private static final int[] toViewIds= {android.R.id.text1};
    private static final String[] fromColumns= {"result"};

    public SearchSuggestionAdapter(Context context, RaceApplication store){
        super(context,
                android.R.layout.simple_list_item_1,
                null,
                fromColumns,
                toViewIds,
                0);
        this.store=store;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint){
        // Called on the filter thread, which builds a new cursor for every constraint.
        return new FilteredEventCursor(constraint, this.store);
    }

    private static class FilteredEventCursor extends AbstractCursor {
        private ArrayList matches = new ArrayList();

        public FilteredEventCursor(CharSequence constraint, RaceApplication store){
            // A null or empty constraint leaves matches empty, so the cursor has no rows.
            if(!TextUtils.isEmpty(constraint)){
                String lowerCaseSearch = constraint.toString().toLowerCase(Locale.ROOT);
                ArrayList<Event> events = store.getCachedEvents();
                // The match ignores case because both sides are lowercased with Locale.ROOT; for
                // example, "Run" matches an event named "City Run 10k".
                for(Event event : events){
                    // Case-insensitive substring match on the event name, taken from
                    // store.getCachedEvents().
                    if(event.getName().toLowerCase(Locale.ROOT).contains(lowerCaseSearch)){
                        matches.add(event);
                    }
                }
            }
        }

        @Override
        public int getCount(){
            return matches.size();
        }
        @Override
        public String[] getColumnNames(){
            return columnNames;
        }
        @Override
        public String getString(int column){
            switch (column){
                // mPos is the row AbstractCursor moved to, so this reads the matched event at the
                // current position.
                case 1 : return ((Event)matches.get(mPos)).getName();
            }
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public short getShort(int column){
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public int getInt(int column){
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public long getLong(int column){
            switch (column){
                case 0: return ((Event)matches.get(mPos)).getId();
            }
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public float getFloat(int column){
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public double getDouble(int column){
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public boolean isNull(int column){
            // Every column is reported as non-null.
            return false;
        }
    }
}
