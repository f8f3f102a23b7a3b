package app.tables36;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder whose chained setters return this type, and whose create step swallows failures.
 */
public class DialogBuilder extends AlertDialog.Builder {
    
    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    @Override
    public DialogBuilder m(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        super.m(charSequence, onClickListener);
        return this;
    }
    
    @Override
    public DialogBuilder r(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        super.r(charSequence, onClickListener);
        return this;
    }
    
    @Override
    public DialogBuilder v(CharSequence charSequence) {
        super.v(charSequence);
        return this;
    }
    
    /**
     * Returns the base builder type, so chaining after this call loses the subclass type.
     */
    @Override
    public AlertDialog.Builder o(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        super.o(charSequence, onClickListener);
        return this;
    }
    
    /**
     * Build the dialog without crashing when it can't be shown
     */
    @Override
    public AlertDialog x() {
        // Any Throwable is logged and null is returned, so callers must handle a null dialog.
        try {
            return super.x();
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    @Override
    public DialogBuilder d(boolean b) {
        super.d(b);
        return this;
    }
    
    @Override
    public DialogBuilder j(CharSequence charSequence) {
        super.j(charSequence);
        return this;
    }
}
