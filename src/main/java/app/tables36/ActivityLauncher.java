/*
 * Supplies a Context and starts an Intent for a result under a request code.
 */
package app.tables36;

import android.content.Context;
import android.content.Intent;

public interface ActivityLauncher {
    Context getContext();

    void startActivityForResult(Intent data, int requestCode);
}
