/*
 * Exposes StringTable.getRoleR() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class RSupplier implements Providers.SupplierSource {

    public static final RSupplier INSTANCE = new RSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleR();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
