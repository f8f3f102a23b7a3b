/*
 * Exposes StringTable.getRoleP() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class PSupplier implements Providers.SupplierSource {

    public static final PSupplier INSTANCE = new PSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleP();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
