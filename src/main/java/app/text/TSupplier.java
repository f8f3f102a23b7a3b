/*
 * Exposes StringTable.getRoleT() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class TSupplier implements Providers.SupplierSource {

    public static final TSupplier INSTANCE = new TSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleT();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
