// Stand-in for Factory API: tooltips of config widgets, made once per text.
package wily.factoryapi.base.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class FactoryConfigWidgets {
    private static final Map<Component, Tooltip> TOOLTIPS = new HashMap<>();

    private FactoryConfigWidgets() {
    }

    /** Null text has no tooltip. */
    public static Tooltip getCachedTooltip(Component text) {
        return text == null ? null : TOOLTIPS.computeIfAbsent(text, Tooltip::create);
    }
}
