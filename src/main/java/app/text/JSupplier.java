/*
 * Exposes StringTable.getRoleJ() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class JSupplier implements Providers.SupplierSource {

    public static final JSupplier INSTANCE = new JSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleJ();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
