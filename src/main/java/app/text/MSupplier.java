/*
 * Exposes StringTable.getRoleM() as the shared INSTANCE supplier source; get() returns whatever
 * Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class MSupplier implements Providers.SupplierSource {

    public static final MSupplier INSTANCE = new MSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleM();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
