/*
 * Pairs an id with a display name and can be written to a Parcel, for example to pass choices
 * through a Bundle. writeToParcel and createFromParcel must keep the same order: id first, then
 * name.
 */
package app.spinner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a spinner dialog: an id and the name shown for it.
 */
public class SpinnerItem implements Parcelable {
    private final String id;
    private final String name;

    public SpinnerItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<SpinnerItem> CREATOR = new Creator<SpinnerItem>() {
        @Override
        public SpinnerItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString yields the id,
            // matching the write order.
            return new SpinnerItem(in.readString(), in.readString());
        }

        @Override
        public SpinnerItem[] newArray(int size) {
            return new SpinnerItem[size];
        }
    };
}
