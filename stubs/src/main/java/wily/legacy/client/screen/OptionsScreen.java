// Stand-in for Legacy4J: an options screen built from a Section, whose elements fill its list.
package wily.legacy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import wily.factoryapi.base.ArbitrarySupplier;
import wily.legacy.client.LegacyOptions;

public class OptionsScreen extends PanelVListScreen {
    /** Opened with O; null when the section has no advanced part. */
    public Screen advancedOptionsScreen;

    public OptionsScreen(Screen parent, Section section) {
        super(parent, section.panelConstructor(), section.title());
        section.elements().forEach(element -> element.accept(this));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 79 && advancedOptionsScreen != null) {
            minecraft.setScreen(advancedOptionsScreen);
            return true;
        }
        return super.keyPressed(event);
    }

    /** Shows each widget's option value again; with resize the list is laid out anew. */
    public void updateWidgets(boolean resize) {
        for (Renderable renderable : getRenderableVList().renderables) {
            if (renderable instanceof LegacySliderButton<?> slider) {
                slider.updateValue();
                slider.updateMessage();
            } else if (renderable instanceof TickBox tickBox) {
                tickBox.updateValue();
            }
        }
        if (resize && minecraft != null) resize(minecraft, width, height);
    }

    public record Section(Component title, Function<Screen, Panel> panelConstructor, List<Consumer<OptionsScreen>> elements, ArbitrarySupplier<Section> advancedSection) {
        public static final Section GAME_OPTIONS;
        public static final Section ADVANCED_GAME_OPTIONS;
        public static final Section ADVANCED_GRAPHICS;
        public static final Section USER_INTERFACE;
        public static final Section ADVANCED_USER_INTERFACE;

        static {
            ADVANCED_GAME_OPTIONS = section("legacy.menu.game_options.advanced", ArbitrarySupplier.empty(),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.lockControlTypeChange));
            GAME_OPTIONS = section("legacy.menu.game_options", () -> ADVANCED_GAME_OPTIONS,
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.autoSaveInterval),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.deathMessages),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.hints));
            ADVANCED_GRAPHICS = section("legacy.menu.graphics.advanced", ArbitrarySupplier.empty(),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.lceClouds));
            ADVANCED_USER_INTERFACE = section("legacy.menu.user_interface.advanced", ArbitrarySupplier.empty(),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.inGameTooltips),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.tooltipBoxes));
            USER_INTERFACE = section("legacy.menu.user_interface", () -> ADVANCED_USER_INTERFACE,
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.displayHUD),
                    screen -> screen.getRenderableVList().addOptions(LegacyOptions.hudSize));
        }

        @SafeVarargs
        private static Section section(String title, ArbitrarySupplier<Section> advanced, Consumer<OptionsScreen>... elements) {
            return new Section(Component.translatable(title), screen -> Panel.centered(screen, 250, 200), new ArrayList<>(List.of(elements)), advanced);
        }

        public OptionsScreen build(Screen parent) {
            return new OptionsScreen(parent, this);
        }
    }
}
