// Stand-in for Factory API: how an option's value is chosen and stored (its codec).
package wily.factoryapi.base.config;

import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import com.mojang.serialization.Codec;

public interface FactoryConfigControl<T> {
    FactoryConfigControl<Boolean> TOGGLE = () -> Codec.BOOL;

    Codec<T> codec();

    record FromInt<T>(Codec<T> codec, IntFunction<T> valueGetter, Function<T, Integer> valueSetter, IntSupplier valuesSize) implements FactoryConfigControl<T> {
    }
}
