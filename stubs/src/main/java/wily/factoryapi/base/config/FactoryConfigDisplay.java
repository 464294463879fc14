// Stand-in for Factory API: how an option is labelled in the options screens.
package wily.factoryapi.base.config;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Toggles and builder displays both become an Instance, whose message is the bare name, ": " and
 * the value text; for example, a toggle named Hints holding true reads "Hints: " followed by the
 * text of options.on.
 */
public interface FactoryConfigDisplay<T> {
    Component name();

    Function<T, Component> tooltip();

    /** The caption shown for a value: the name alone unless a display says otherwise. */
    BiFunction<Component, T, Component> captionFunction();

    Function<T, Component> valueToComponent();

    /** The whole widget message for a value. */
    BiFunction<FactoryConfigDisplay<T>, T, Component> messageFunction();

    default Component getMessage(T value) {
        return messageFunction().apply(this, value);
    }

    static FactoryConfigDisplay<Boolean> createToggle(Component name) {
        return new Instance<>(name, value -> Component.translatable(value ? "options.on" : "options.off"), value -> null);
    }

    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /** "Caption: value". */
    static <T> Component defaultMessage(FactoryConfigDisplay<T> display, T value) {
        return Component.literal(display.captionFunction().apply(display.name(), value).getString() + ": " + display.valueToComponent().apply(value).getString());
    }

    record Instance<T>(Component name, Function<T, Component> valueToComponent, Function<T, Component> tooltip) implements FactoryConfigDisplay<T> {
        @Override
        public BiFunction<Component, T, Component> captionFunction() {
            return (caption, value) -> caption;
        }

        @Override
        public BiFunction<FactoryConfigDisplay<T>, T, Component> messageFunction() {
            return FactoryConfigDisplay::defaultMessage;
        }
    }

    final class Builder<T> {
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
            return new Instance<>(name, valueToComponent, tooltip);
        }
    }
}
