// Stand-in for Legacy4J: the control hints shown at the bottom of a screen.
package wily.legacy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

public final class ControlTooltip {
    private ControlTooltip() {
    }

    /** The hints one screen offers: each key mapping with its action text. */
    public static class Renderer {
        public record Hint(KeyMapping mapping, Supplier<Component> action) {
        }

        private final List<Hint> hints = new ArrayList<>();

        public Renderer add(KeyMapping mapping, Supplier<Component> action) {
            hints.add(new Hint(mapping, action));
            return this;
        }

        public List<Hint> hints() {
            return hints;
        }

        public void clear() {
            hints.clear();
        }
    }

    /** A screen that offers control hints. */
    public interface Event {
        default void addControlTooltips(Renderer renderer) {
        }
    }
}
