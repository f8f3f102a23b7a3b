/*
 * View saved state that carries one extra child Parcelable next to the superclass state. The
 * Parcel constructor reads in the same order writeToParcel writes, superclass state first and then
 * childState. CREATOR lets the framework rebuild instances from a parcel.
 */
package viewstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedState extends View.BaseSavedState {
    public Parcelable childState;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel in) {
        super(in);
        // This class's loader is used to unmarshal the child; the read must come after super(in)
        // to match the write order.
        this.childState = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.childState, flags);
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

}
