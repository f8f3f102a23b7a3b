/*
 * Builds Component values: a constant one returning the same value on every get, and
 * SupplierSource, whose get resolves to the value of the component it names.
 */
package app.util;

import app.component.Component;

public abstract class Providers {

    public static <T> Component<T> constant(T value) {
        // The value is captured once and handed back through identity on each call.
        return () -> (T) identity(value);
    }

    public static Object identity(Object value) {
        return value;
    }

    public static <U> Component<U> asSupplier(SupplierSource<U> sup) {
        // Returns the same object, typed as a Component.
        return sup;
    }

    public interface SupplierSource<T> extends Component<T> {
        Component<T> getSupplier();

        /** The value of the component getSupplier hands back, as Suppliers.unwrap. */
        @SuppressWarnings("unchecked")
        @Override
        default T get() {
            return (T) Suppliers.unwrap(this);
        }
    }

}
