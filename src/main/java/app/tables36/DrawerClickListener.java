package app.tables36;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Represent drawer click listener for navigation view
 */
public abstract class DrawerClickListener implements View.OnClickListener {
    
    /**
     * Drawer that is closed after each click
     */
    public final DrawerLayout drawer;
    
    /**
     * Subclasses handle the click, and the drawer then closes at the start edge.
     */
    public DrawerClickListener(final DrawerLayout drawer) {
        this.drawer = drawer;
    }
    
    @Override
    public void onClick(final View v) {
        // Delegate event
        onItemClicked(v);
        
        // Close drawer
        drawer.closeDrawer(GravityCompat.START);
    }
    
    /**
     * Callback for all item click events since all the views have the same listener
     */
    public abstract void onItemClicked(final View v);
}
