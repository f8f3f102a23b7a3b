/*
 * Exposes StringTable.getRoleO() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class OSupplier implements Providers.SupplierSource {

    public static final OSupplier INSTANCE = new OSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleO();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
