/*
 * Exposes StringTable.getRoleU() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class USupplier implements Providers.SupplierSource {

    public static final USupplier INSTANCE = new USupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleU();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
