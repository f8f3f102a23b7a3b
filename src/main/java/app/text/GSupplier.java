/*
 * Exposes StringTable.getRoleG() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class GSupplier implements Providers.SupplierSource {

    public static final GSupplier INSTANCE = new GSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleG();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
