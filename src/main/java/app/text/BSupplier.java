/*
 * Exposes StringTable.getRoleB() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class BSupplier implements Providers.SupplierSource {

    public static final BSupplier INSTANCE = new BSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleB();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
