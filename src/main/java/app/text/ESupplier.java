/*
 * Exposes StringTable.getRoleE() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class ESupplier implements Providers.SupplierSource {

    public static final ESupplier INSTANCE = new ESupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleE();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
