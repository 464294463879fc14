// Stand-in for Legacy4J: draws with the standard-definition font when the GUI is small (never, here).
package wily.legacy.util.client;

import java.util.function.Consumer;

public final class LegacyFontUtil {
    private LegacyFontUtil() {
    }

    /** Runs the drawing, telling it whether the SD font is in use. */
    public static void applySDFont(Consumer<Boolean> render) {
        render.accept(false);
    }
}
