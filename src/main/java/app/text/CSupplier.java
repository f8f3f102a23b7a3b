/*
 * Exposes StringTable.getRoleC() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class CSupplier implements Providers.SupplierSource {

    public static final CSupplier INSTANCE = new CSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleC();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
