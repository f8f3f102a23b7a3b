/*
 * A shared single instance that supplies the browser's default component from a static factory
 * that takes no activity. get passes this source to Suppliers.unwrap.
 */
package app.format;

import app.util.Providers.SupplierSource;
import app.util.Suppliers;
import com.mc.miband1.ui.WebBrowserActivity;
import app.component.Component;

public final class WebBrowserDefaultProvider implements SupplierSource {

    public static final WebBrowserDefaultProvider instance = new WebBrowserDefaultProvider();

    @Override
    public final Component getSupplier() {
        return WebBrowserActivity.createDefaultComponent();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
