/*
 * Exposes StringTable.getRoleW() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class WSupplier implements Providers.SupplierSource {

    public static final WSupplier INSTANCE = new WSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleW();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
