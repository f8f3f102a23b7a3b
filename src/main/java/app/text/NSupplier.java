/*
 * Exposes StringTable.getRoleNValue() as the shared INSTANCE supplier source; get() returns
 * whatever Suppliers.unwrap gives for this object.
 */
package app.text;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class NSupplier implements Providers.SupplierSource {

    public static final NSupplier INSTANCE = new NSupplier();

    @Override
    public final Component getSupplier() {
        return StringTable.getRoleNValue();
    }

    @Override
    public Object get() {
        return Suppliers.unwrap(this);
    }
}
