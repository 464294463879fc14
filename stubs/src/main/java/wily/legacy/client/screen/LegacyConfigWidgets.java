// Stand-in for Legacy4J: the widget for a config option (a tick box for toggles, a slider for value
// lists); a change sets and saves the option, then runs the caller's action.
package wily.legacy.client.screen;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import wily.factoryapi.base.client.FactoryConfigWidgets;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigControl;
import wily.factoryapi.base.config.FactoryConfigDisplay;

public final class LegacyConfigWidgets {
    private LegacyConfigWidgets() {
    }

    public static <T> AbstractWidget createWidget(FactoryConfig<T> config) {
        return createWidget(config, 0, 0, 0, value -> {
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> AbstractWidget createWidget(FactoryConfig<T> config, int x, int y, int width, Consumer<T> afterSet) {
        FactoryConfigDisplay<T> display = config.getDisplay();
        if (config.control() == FactoryConfigControl.TOGGLE) {
            return new TickBox(x, y, width, (Boolean) config.get(),
                    value -> display.captionFunction().apply(display.name(), (T) value),
                    value -> FactoryConfigWidgets.getCachedTooltip(display.tooltip().apply((T) value)),
                    box -> change(config, (T) (Boolean) box.selected, afterSet), () -> (Boolean) config.get());
        }
        if (config.control() instanceof FactoryConfigControl.FromInt<T> fromInt) {
            List<T> values = IntStream.range(0, fromInt.valuesSize().getAsInt()).mapToObj(fromInt.valueGetter()::apply).toList();
            return new LegacySliderButton<>(x, y, width, 16, slider -> display.getMessage(slider.getObjectValue()),
                    slider -> FactoryConfigWidgets.getCachedTooltip(display.tooltip().apply(slider.getObjectValue())),
                    config.get(), () -> values, slider -> change(config, slider.getObjectValue(), afterSet), config::get);
        }
        throw new IllegalArgumentException("No widget for option " + config.getKey());
    }

    /** A slider over 0..200% in 5% steps of the option's value times the multiplier. */
    static AbstractWidget createMultSlider(FactoryConfig<Double> config, double multiplier) {
        FactoryConfigDisplay<Double> display = config.getDisplay();
        List<Double> values = IntStream.rangeClosed(0, 40).mapToObj(step -> step * 0.05 / multiplier).toList();
        return new LegacySliderButton<>(0, 0, 0, 16,
                slider -> slider.getDefaultMessage(display.name(), Component.literal(Math.round(slider.getObjectValue() * multiplier * 100) + "%")),
                slider -> null, config.get(), () -> values, slider -> change(config, slider.getObjectValue(), value -> {
                }), config::get);
    }

    private static <T> void change(FactoryConfig<T> config, T value, Consumer<T> afterSet) {
        config.set(value);
        config.save();
        afterSet.accept(value);
    }
}
