package app.tables37;

import app.util.Providers;
import app.util.Suppliers;
import app.component.Component;

/**
 * getSupplier always asks AlexaManager for the key, while get defers to Suppliers.unwrap.
 */
public final class KeyProvider implements Providers.SupplierSource<String> {

    public static final KeyProvider INSTANCE = new KeyProvider();

    @Override
    public final Component<String> getSupplier() {
        return AlexaManager.getAppKey();
    }

    @Override
    public String get() { return (String) Suppliers.unwrap(this); }
}
