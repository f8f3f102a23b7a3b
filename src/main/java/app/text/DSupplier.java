/*
 * Exposes StringTable.getRoleD() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class DSupplier implements Providers.SupplierSource {

    public static final DSupplier INSTANCE = new DSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleD();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
