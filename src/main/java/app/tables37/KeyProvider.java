package app.tables37;

import app.util.Providers;
import app.util.Suppliers;
import appkey.AppKey;

/**
 * create always asks AlexaManager for the key, while get defers to Suppliers.resolve.
 */
public final class KeyProvider implements Providers.Factory {

    public static final KeyProvider INSTANCE = new KeyProvider();

    @Override
    public final AppKey create() {
        return AlexaManager.getAppKey();
    }

    @Override
    public Object get() { return Suppliers.resolve(this); }
}
