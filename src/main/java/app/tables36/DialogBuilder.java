/*
 * AlertDialog builder whose setters return this same builder, so calls chain without losing the
 * subtype. Its show() swallows any failure instead of throwing.
 */
package app.tables36;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogBuilder extends AlertDialog.Builder {
    
    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
    
    @Override
    public DialogBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(text, onClickListener);
        return this;
    }
    
    @Override
    public DialogBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(text, onClickListener);
        return this;
    }
    
    @Override
    public DialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }
    
    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        // Declared to return AlertDialog.Builder, but show() on the result still dispatches to the
        // override below because the object is this DialogBuilder.
        super.setNeutralButton(text, onClickListener);
        return this;
    }
    
    /**
     * Build the dialog without crashing when it can't be shown
     */
    @Override
    public AlertDialog show() {
        try {
            return super.show();
        } catch (Throwable ex) {
            // Any Throwable, including Errors, is printed and turned into a null return, so
            // callers that use the returned dialog must check for null.
            ex.printStackTrace();
            return null;
        }
    }
    
    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }
    
    @Override
    public DialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }
}
