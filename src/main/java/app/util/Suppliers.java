/*
 * Returns the value of the component that a SupplierSource hands back from getSupplier.
 */
package app.util;

public final class Suppliers {
    public static Object unwrap(Providers.SupplierSource sup) {
        return sup.getSupplier().get();
    }
}
