// Stand-in for Factory API: how an option is labelled in the options screens.
package wily.factoryapi.base.config;

import java.util.function.Function;

import net.minecraft.network.chat.Component;

public record FactoryConfigDisplay<T>(Component name, Function<T, Component> valueToComponent, Function<T, Component> tooltip) {
    public static FactoryConfigDisplay<Boolean> createToggle(Component name) {
        return new FactoryConfigDisplay<>(name, value -> Component.translatable(value ? "options.on" : "options.off"), value -> null);
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static final class Builder<T> {
        private Function<T, Component> valueToComponent = value -> Component.literal(String.valueOf(value));
        private Function<T, Component> tooltip = value -> null;

        @SuppressWarnings("unchecked")
        public <V> Builder<V> valueToComponent(Function<V, Component> valueToComponent) {
            Builder<V> typed = (Builder<V>) this;
            typed.valueToComponent = valueToComponent;
            return typed;
        }

        public Builder<T> tooltip(Function<T, Component> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public FactoryConfigDisplay<T> build(Component name) {
            return new FactoryConfigDisplay<>(name, valueToComponent, tooltip);
        }
    }
}
