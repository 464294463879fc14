// Stand-in for Factory API: a supplier that may have nothing to give (get() is then null).
package wily.factoryapi.base;

import java.util.function.Supplier;

public interface ArbitrarySupplier<T> extends Supplier<T> {
    static <T> ArbitrarySupplier<T> empty() {
        return () -> null;
    }

    static <T> ArbitrarySupplier<T> of(Supplier<T> supplier) {
        return supplier::get;
    }

    default boolean isPresent() {
        return get() != null;
    }
}
