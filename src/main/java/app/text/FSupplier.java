/*
 * Exposes StringTable.getRoleF() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class FSupplier implements Providers.SupplierSource {

    public static final FSupplier INSTANCE = new FSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleF();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
