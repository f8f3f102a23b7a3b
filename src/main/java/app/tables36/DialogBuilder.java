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
    public DialogBuilder setNegativeButton(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(charSequence, onClickListener);
        return this;
    }
    
    @Override
    public DialogBuilder setPositiveButton(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(charSequence, onClickListener);
        return this;
    }
    
    @Override
    public DialogBuilder setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        return this;
    }
    
    /**
     * Returns the base builder type, so chaining after this call loses the subclass type.
     */
    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence charSequence, final DialogInterface.OnClickListener onClickListener) {
        super.setNeutralButton(charSequence, onClickListener);
        return this;
    }
    
    /**
     * Build the dialog without crashing when it can't be shown
     */
    @Override
    public AlertDialog show() {
        // Any Throwable is logged and null is returned, so callers must handle a null dialog.
        try {
            return super.show();
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    @Override
    public DialogBuilder setCancelable(boolean b) {
        super.setCancelable(b);
        return this;
    }
    
    @Override
    public DialogBuilder setMessage(CharSequence charSequence) {
        super.setMessage(charSequence);
        return this;
    }
}
