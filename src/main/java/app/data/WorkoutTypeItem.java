package app.data;

import android.content.Context;

import com.mc.miband1.model2.Workout;

/**
 * One workout type in a type list or picker: its type code with its localized name and icon.
 * Items with the same type are equal.
 */
public class WorkoutTypeItem {

    public final int type;

    public WorkoutTypeItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return type;
    }

    public int getTypeId() {
        return type;
    }

    public String getName(Context context) {
        return Workout.getWorkoutTypeName(context, type);
    }

    public String getDescription(Context context) {
        return getName(context);
    }

    /** The drawable resource of the type's icon. */
    public int getIconResId(Context context) {
        return Workout.getWorkoutTypeDrawableId(context, type);
    }

    public int getIconRes(Context context) {
        return getIconResId(context);
    }

    public int getIconResource(Context context) {
        return getIconResId(context);
    }

    public int getIcon(Context context) {
        return getIconResId(context);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorkoutTypeItem && ((WorkoutTypeItem) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
