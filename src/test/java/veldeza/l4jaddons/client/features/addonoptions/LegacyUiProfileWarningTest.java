/*
 * Drives the Legacy UI Profile slider on the advanced user interface screen with arrow keys and
 * checks when a confirmation warning appears. Choosing a TU profile is held back until the warning
 * is answered, and three actions raise it: moving focus off the slider, closing the screen and
 * pressing Escape. Closing the warning keeps L4J and refreshes the slider, while pressing OK
 * stores the choice. Once a warning has been accepted, later choices are stored as soon as the
 * slider moves. The finally block puts L4J back and clears the screen.
 */
package veldeza.l4jaddons.client.features.addonoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.config.LegacyUiProfile;
import wily.legacy.client.screen.ConfirmationScreen;
import wily.legacy.client.screen.LegacySliderButton;
import wily.legacy.client.screen.OptionsScreen;

class LegacyUiProfileWarningTest {
    /**
     * These key events for the right and left arrows step the slider's value one way or the other.
     */
    private static final KeyEvent RIGHT = new KeyEvent(262, 0, 0);
    private static final KeyEvent LEFT = new KeyEvent(263, 0, 0);

    private static OptionsScreen open(Minecraft minecraft) {
        OptionsScreen screen = OptionsScreen.Section.ADVANCED_USER_INTERFACE.build(null);
        minecraft.setScreen(screen);
        return screen;
    }

    /**
     * The slider is found by its value type rather than its label, because the label changes with
     * the value.
     */
    private static LegacySliderButton<?> slider(OptionsScreen screen) {
        return (LegacySliderButton<?>) screen.children().stream()
                .filter(child -> child instanceof LegacySliderButton<?> slider && slider.getObjectValue() instanceof LegacyUiProfile).findFirst().orElseThrow();
    }

    /** Focuses the profile slider and steps it with the given keys. */
    private static void choose(OptionsScreen screen, KeyEvent... keys) {
        screen.setFocused(slider(screen));
        for (KeyEvent key : keys) screen.keyPressed(key);
    }

    // One method, because the first accepted warning lasts for the session.
    @Test
    void aTuProfileWaitsForTheWarning() throws Exception {
        Minecraft minecraft = Launcher.start();
        try {
            OptionsScreen options = open(minecraft);
            // The first child serves as somewhere else to move focus, since leaving the slider is
            // what triggers the check.
            GuiEventListener other = options.children().get(0);
            // Right then left lands back on L4J, so no warning is expected.
            choose(options, RIGHT, LEFT);
            options.setFocused(other);
            assertSame(options, minecraft.screen, "l4j never warns");

            // Leaving the slider warns; closing the warning stores l4j and refreshes the slider.
            choose(options, RIGHT);
            // The slider already shows TU0 while the stored profile stays L4J until the warning is
            // answered.
            assertEquals("Legacy UI Profile: TU0", slider(options).getMessage().getString());
            options.setFocused(other);
            ConfirmationScreen warning = assertInstanceOf(ConfirmationScreen.class, minecraft.screen);
            assertEquals(LegacyUiProfile.L4J, L4JAddonsConfig.legacyUiProfile());
            // Closing the warning counts as declining, so L4J stays stored and the slider is reset
            // to it.
            warning.onClose();
            assertSame(options, minecraft.screen);
            assertEquals(LegacyUiProfile.L4J, slider(options).getObjectValue());

            // Closing the options screen warns too and keeps it open.
            choose(options, RIGHT);
            // Closing the options screen while a TU choice is pending opens the warning instead of
            // leaving.
            options.onClose();
            assertInstanceOf(ConfirmationScreen.class, minecraft.screen).onClose();
            assertEquals(LegacyUiProfile.L4J, L4JAddonsConfig.legacyUiProfile());

            // Escape warns; accepting stores the profile and then closes the options screen.
            choose(options, RIGHT);
            options.keyPressed(new KeyEvent(256, 0, 0));
            // OK stores TU0 and then finishes the pending close, so no screen is left open.
            assertInstanceOf(ConfirmationScreen.class, minecraft.screen).pressOk();
            assertEquals(LegacyUiProfile.TU0, L4JAddonsConfig.legacyUiProfile());
            assertNull(minecraft.screen);

            // After one acceptance a choice applies at once.
            options = open(minecraft);
            // The reopened slider starts at the stored TU0, so one step right gives TU1, stored at
            // once.
            choose(options, RIGHT);
            assertEquals(LegacyUiProfile.TU1, L4JAddonsConfig.legacyUiProfile());
            options.setFocused(options.children().get(0));
            // No warning opens this time, so the options screen stays current.
            assertSame(options, minecraft.screen);
        } finally {
            // The stored profile is put back, but the accepted warning stays for the rest of the
            // session.
            L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.L4J);
            minecraft.setScreen(null);
        }
    }
}
