/*
 * An empty subclass of RecyclerView's default item animator that adds no behaviour.
 */
package app.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class DefaultAnimator extends DefaultItemAnimator {

}
