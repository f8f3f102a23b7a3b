/*
 * A click listener contract that adds a separate handleClick method alongside onClick.
 */
package app.text2;

import android.view.View;

public interface ViewClickHandler extends View.OnClickListener {

    void handleClick(View view);

    @Override
    void onClick(View view);
}
