// Stand-in for Factory API: a box holding one value that can be read and replaced.
package wily.factoryapi.base;

public class Bearer<T> {
    private T value;

    protected Bearer(T value) {
        this.value = value;
    }

    public static <T> Bearer<T> of(T value) {
        return new Bearer<>(value);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    /** This bearer as one of the given type, or null when its value is not of that type. */
    @SuppressWarnings("unchecked")
    public <V> Bearer<V> secureCast(Class<V> type) {
        return type.isInstance(value) ? (Bearer<V>) this : null;
    }
}
