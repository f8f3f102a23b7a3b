/*
 * Holds one shared instance; getSupplier() returns the Component from CloudSync.getBaseUrl(), and
 * get() hands the instance itself to Suppliers.unwrap.
 */
package app.provider;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class SingletonProvider implements Providers.SupplierSource
{
    public static final SingletonProvider INSTANCE = new SingletonProvider();

    @Override public final Component getSupplier() { return CloudSync.getBaseUrl(); }

    @Override public Object get() { return Suppliers.unwrap(this); }
}
