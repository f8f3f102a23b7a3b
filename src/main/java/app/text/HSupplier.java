/*
 * Exposes StringTable.getRoleH() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class HSupplier implements Providers.SupplierSource {

    public static final HSupplier INSTANCE = new HSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleH();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
