/*
 * A shared single instance that supplies the browser's fallback component from a static factory
 * that takes no activity. get passes this source to Suppliers.unwrap.
 */
package app.format;

import app.util.Providers.SupplierSource;
import app.util.Suppliers;
import com.mc.miband1.ui.WebBrowserActivity;
import app.component.Component;

public final class WebBrowserFallbackProvider implements SupplierSource {

    public static final WebBrowserFallbackProvider instance = new WebBrowserFallbackProvider();

    @Override
    public final Component getSupplier() {
        return WebBrowserActivity.createFallbackComponent();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
