/*
 * Exposes StringTable.getRoleS() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class SSupplier implements Providers.SupplierSource {

    public static final SSupplier INSTANCE = new SSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleS();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
