/*
 * Each helper builds a fresh recording on every call. draw renders the screen into a new
 * GuiGraphicsExtractor of the screen's size, texts and blit filter those records by kind, and
 * widget and press search the screen's children by the label they display.
 */
package veldeza.l4jaddons.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/** What a screen shows (its recorded draws) and pressing its widgets, as a player would. */
public final class Screens {
    private Screens() {
    }

    public static List<GuiGraphicsExtractor.Drawn> draw(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        // Mouse coordinates of -1,-1 lie outside the screen, so the recording does not depend on
        // where a real pointer is.
        screen.extractRenderState(graphics, -1, -1, 0);
        return graphics.drawn();
    }

    public static List<String> texts(Screen screen) {
        // Only records of kind text are kept, in draw order, so tests can compare them as an
        // ordered list.
        return draw(screen).stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphicsExtractor.Drawn::what).toList();
    }

    /** The first drawn texture or sprite with this id. */
    public static GuiGraphicsExtractor.Drawn blit(Screen screen, String id) {
        return draw(screen).stream().filter(drawn -> drawn.kind().equals("blit") && drawn.what().equals(id)).findFirst().orElseThrow();
    }

    public static AbstractWidget widget(Screen screen, String message) {
        // Matches the displayed label exactly, including any value suffix such as ": 3", and fails
        // the test with the screen title when nothing matches.
        return (AbstractWidget) screen.children().stream()
                .filter(child -> child instanceof AbstractWidget widget && widget.getMessage().getString().equals(message))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + message + " on " + screen.getTitle()));
    }

    /** Focuses the widget and presses Enter on it. */
    public static void press(Screen screen, String message) {
        AbstractWidget widget = widget(screen, message);
        // Focus is set first because the key press goes to the focused widget.
        screen.setFocused(widget);
        screen.keyPressed(new KeyEvent(257, 0, 0));
    }
}
