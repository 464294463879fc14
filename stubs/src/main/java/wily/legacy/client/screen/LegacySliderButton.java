// Stand-in for Legacy4J: a slider over a list of values; Left/Right step it and report the change.
package wily.legacy.client.screen;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class LegacySliderButton<T> extends AbstractWidget {
    private final Function<LegacySliderButton<T>, Component> message;
    private final Function<LegacySliderButton<T>, Tooltip> tooltip;
    private final Supplier<List<T>> values;
    private final Consumer<LegacySliderButton<T>> onChange;
    private final Supplier<T> value;
    private T objectValue;

    public LegacySliderButton(int x, int y, int width, int height, Function<LegacySliderButton<T>, Component> message, Function<LegacySliderButton<T>, Tooltip> tooltip, T initialValue, Supplier<List<T>> values, Consumer<LegacySliderButton<T>> onChange) {
        this(x, y, width, height, message, tooltip, initialValue, values, onChange, null);
    }

    public LegacySliderButton(int x, int y, int width, int height, Function<LegacySliderButton<T>, Component> message, Function<LegacySliderButton<T>, Tooltip> tooltip, T initialValue, Supplier<List<T>> values, Consumer<LegacySliderButton<T>> onChange, Supplier<T> value) {
        super(x, y, width, height, Component.empty());
        this.message = message;
        this.tooltip = tooltip;
        this.values = values;
        this.onChange = onChange;
        this.value = value;
        this.objectValue = initialValue;
        updateMessage();
    }

    public T getObjectValue() {
        return objectValue;
    }

    /** "Caption: value". */
    public Component getDefaultMessage(Component caption, Component value) {
        return Component.literal(caption.getString() + ": " + value.getString());
    }

    public void updateMessage() {
        setMessage(message.apply(this));
        setTooltip(tooltip.apply(this));
    }

    /** Reads the value again from its source, when it has one. */
    public void updateValue() {
        if (value != null) objectValue = value.get();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int step = event.key() == 263 ? -1 : event.key() == 262 ? 1 : 0;
        if (!active || step == 0) return false;
        List<T> list = values.get();
        int index = Math.max(0, Math.min(list.size() - 1, list.indexOf(objectValue) + step));
        if (!Objects.equals(list.get(index), objectValue)) {
            objectValue = list.get(index);
            onChange.accept(this);
            updateMessage();
        }
        return true;
    }
}
