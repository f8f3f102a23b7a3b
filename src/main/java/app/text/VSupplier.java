/*
 * Exposes StringTable.getRoleV() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class VSupplier implements Providers.SupplierSource {

    public static final VSupplier INSTANCE = new VSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleV();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
