/*
 * Supplies the browser's progress component for the given activity. getSupplier calls the
 * activity's static factory, and get hands this source to Suppliers.unwrap for the value.
 */
package app.format;

import app.util.Providers.SupplierSource;
import app.util.Suppliers;
import com.mc.miband1.ui.WebBrowserActivity;
import app.component.Component;

public final class WebBrowserProgressProvider implements SupplierSource {

    public final WebBrowserActivity activity;

    public WebBrowserProgressProvider(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Component getSupplier() {
        return WebBrowserActivity.createProgressComponent(activity);
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
