package dialogs;

import android.content.Context;

/**
 * Something that can hand out a Context, such as a screen passed to dialog helpers.
 */
public interface ContextProvider {

    /** The Context to use for dialogs and resources. */
    Context getContext();
}
