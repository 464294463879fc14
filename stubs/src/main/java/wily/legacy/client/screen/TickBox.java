// Stand-in for Legacy4J: a check box; pressing it flips the tick and runs its action.
package wily.legacy.client.screen;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public class TickBox extends AbstractButton {
    private final Function<Boolean, Component> message;
    private final Function<Boolean, Tooltip> tooltip;
    private final Consumer<TickBox> onPress;
    private final Supplier<Boolean> value;
    public boolean selected;

    public TickBox(int x, int y, int width, boolean selected, Function<Boolean, Component> message, Function<Boolean, Tooltip> tooltip, Consumer<TickBox> onPress) {
        this(x, y, width, selected, message, tooltip, onPress, null);
    }

    public TickBox(int x, int y, int width, boolean selected, Function<Boolean, Component> message, Function<Boolean, Tooltip> tooltip, Consumer<TickBox> onPress, Supplier<Boolean> value) {
        super(x, y, width, 12, message.apply(selected));
        this.message = message;
        this.tooltip = tooltip;
        this.onPress = onPress;
        this.value = value;
        this.selected = selected;
        setTooltip(tooltip.apply(selected));
    }

    @Override
    public void onPress(InputWithModifiers input) {
        selected = !selected;
        onPress.accept(this);
        updateMessage();
    }

    /** Reads the value again from its source, when it has one. */
    public void updateValue() {
        if (value != null) selected = value.get();
        updateMessage();
    }

    public void updateMessage() {
        setMessage(message.apply(selected));
        setTooltip(tooltip.apply(selected));
    }

    /** As tall as the message's lines beside the 12-pixel box need. */
    public void updateHeight() {
        int lines = Minecraft.getInstance().font.split(getMessage(), Math.max(1, width - 14)).size();
        setHeight(Math.max(12, lines * 9 + 3));
    }
}
