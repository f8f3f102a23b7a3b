/*
 * Singleton source behind BaseRouteMapper.cacheName. getSupplier returns
 * BaseRouteMapper.getCacheNameSupplier(), which also resets cacheName to a constant, and get
 * delegates to Suppliers.unwrap.
 */
package app.map;

import app.component.Component;
import app.util.Providers;
import app.util.Suppliers;

public final class CacheNameSupplier implements Providers.SupplierSource<String> {

    public static final CacheNameSupplier INSTANCE = new CacheNameSupplier();

    @Override // app.util.Providers.SupplierSource
    public final Component<String> getSupplier() {
        return BaseRouteMapper.getCacheNameSupplier();
    }

    @Override // app.util.Providers.SupplierSource
    public String get() {
        return (String) Suppliers.unwrap(this);
    }

}
