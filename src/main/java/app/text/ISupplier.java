/*
 * Exposes StringTable.getRoleI2() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class ISupplier implements Providers.SupplierSource {

    public static final ISupplier INSTANCE = new ISupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleI2();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
