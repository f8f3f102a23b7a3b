/*
 * Exposes StringTable.getRoleQ() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class QSupplier implements Providers.SupplierSource {

    public static final QSupplier INSTANCE = new QSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleQ();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
