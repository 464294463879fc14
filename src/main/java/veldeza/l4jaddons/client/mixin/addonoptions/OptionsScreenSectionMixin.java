/*
 * At the end of OptionsScreen.Section's static setup, moves some existing entries to the top of
 * their sections and inserts addon option groups at the top of three sections. Each section's
 * elements list holds consumers that add widgets to an OptionsScreen's RenderableVList when the
 * screen is built. The inserted consumers add a category header followed by addon config widgets.
 * Gameplay widgets call the config's sync after every change. The UI profile slider reads and sets
 * its value through LegacyUiProfileWarning and can show the warning when focus leaves it.
 */
package veldeza.l4jaddons.client.mixin.addonoptions;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.config.LegacyUiProfile;
import veldeza.l4jaddons.client.features.addonoptions.LegacyUiProfileWarning;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import wily.factoryapi.base.client.FactoryConfigWidgets;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigDisplay;
import wily.legacy.client.screen.LegacyConfigWidgets;
import wily.legacy.client.screen.LegacySliderButton;
import wily.legacy.client.screen.OptionsScreen;
import wily.legacy.client.screen.RenderableVList;

@Mixin(OptionsScreen.Section.class)
abstract class OptionsScreenSectionMixin {
    @Shadow
    @Final
    public static OptionsScreen.Section GAME_OPTIONS;

    @Shadow
    @Final
    public static OptionsScreen.Section ADVANCED_GAME_OPTIONS;

    @Shadow
    @Final
    public static OptionsScreen.Section ADVANCED_GRAPHICS;

    @Shadow
    @Final
    public static OptionsScreen.Section USER_INTERFACE;

    @Shadow
    @Final
    public static OptionsScreen.Section ADVANCED_USER_INTERFACE;

    /**
     * At the end of <clinit> the section constants are assigned, and static init runs once, so
     * each move and insertion happens a single time.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void l4jaddons$addAddonOptions(CallbackInfo ci) {
        // Bring selected existing entries to the top of their sections.
        moveElement(GAME_OPTIONS, 2, 0);
        moveElement(USER_INTERFACE, 1, 0);
        moveElement(ADVANCED_USER_INTERFACE, 1, 0);

        addAtTop(ADVANCED_GAME_OPTIONS, OptionsScreenSectionMixin::addGameplayOptions);
        addAtTop(ADVANCED_GRAPHICS, screen -> screen.getRenderableVList().addOptionsCategory(
                Component.translatable("l4jaddons.options.category.graphics"),
                L4JAddonsConfig.TU1_SKY,
                L4JAddonsConfig.OLD_GLASS_RENDERING,
                L4JAddonsConfig.TWO_D_HEADS));
        // This section's moved entry is at index 0 at this point, so inserting at index 0 pushes
        // it to 1 and the addon group ends up above it.
        addAtTop(ADVANCED_USER_INTERFACE, OptionsScreenSectionMixin::addUserInterfaceOptions);
    }

    private static void addGameplayOptions(OptionsScreen screen) {
        RenderableVList list = screen.getRenderableVList();
        list.addCategory(Component.translatable("l4jaddons.options.category.gameplay"));
        // Each of these widgets calls sync() on its config after a value change.
        addSyncedOption(list, L4JAddonsCommonConfig.LAVA_SPAWN_PROTECTION);
        addSyncedOption(list, L4JAddonsCommonConfig.OAK_BOAT);
        addSyncedOption(list, L4JAddonsCommonConfig.STARTER_MAP_OPEN);
    }

    private static void addUserInterfaceOptions(OptionsScreen screen) {
        RenderableVList list = screen.getRenderableVList();
        list.addCategory(Component.translatable("l4jaddons.options.category.user_interface"));
        list.addOptions(L4JAddonsConfig.ACHIEVEMENT_TOAST);
        // The profile is added as a custom slider rather than through addOptions, so every change
        // goes through LegacyUiProfileWarning.
        list.addRenderable(createLegacyUiProfileWidget(screen));
        list.addOptions(L4JAddonsConfig.CONTROLLER_KEYBOARD, L4JAddonsConfig.CONTROLLER_DIAGRAM, L4JAddonsConfig.LEGACY_CONTROLS, L4JAddonsConfig.LEGACY_POTION_CREATIVE_STORAGE);
    }

    private static LegacySliderButton<LegacyUiProfile> createLegacyUiProfileWidget(OptionsScreen screen) {
        FactoryConfigDisplay<LegacyUiProfile> display = L4JAddonsConfig.LEGACY_UI_PROFILE.getDisplay();
        // The label and tooltip come from the profile config's display for the slider's current
        // value, and the choices are all LegacyUiProfile constants.
        return new LegacySliderButton<>(0, 0, 0, 16,
                button -> display.getMessage(button.getObjectValue()),
                button -> tooltip(display, button),
                LegacyUiProfileWarning.value(),
                () -> List.of(LegacyUiProfile.values()),
                OptionsScreenSectionMixin::setLegacyUiProfile,
                LegacyUiProfileWarning::value) {
            @Override
            public void setFocused(boolean focused) {
                // leaving must be read before super.setFocused changes the focus state.
                boolean leaving = isFocused() && !focused;
                super.setFocused(focused);
                if (leaving) {
                    // The warning is offered only when focus leaves the slider, not on each value
                    // step.
                    LegacyUiProfileWarning.tryShow(screen);
                }
            }
        };
    }

    private static Tooltip tooltip(FactoryConfigDisplay<LegacyUiProfile> display, LegacySliderButton<LegacyUiProfile> button) {
        return FactoryConfigWidgets.getCachedTooltip(display.tooltip().apply(button.getObjectValue()));
    }

    private static void setLegacyUiProfile(LegacySliderButton<LegacyUiProfile> button) {
        // The selection goes to LegacyUiProfileWarning rather than straight to the config, then
        // the label is refreshed to show the new value.
        LegacyUiProfileWarning.select(button.getObjectValue());
        button.updateMessage();
    }

    private static <T> void addSyncedOption(RenderableVList list, FactoryConfig<T> config) {
        list.addRenderable(LegacyConfigWidgets.createWidget(config, 0, 0, 0, value -> config.sync()));
    }

    private static void addAtTop(OptionsScreen.Section section, Consumer<OptionsScreen> element) {
        section.elements().add(0, element);
    }

    /**
     * An out-of-range from index is ignored and the section stays unchanged; otherwise the removed
     * element is re-inserted, e.g. [a, b, c] moving 2 to 0 gives [c, a, b].
     */
    private static void moveElement(OptionsScreen.Section section, int from, int to) {
        List<Consumer<OptionsScreen>> elements = section.elements();
        if (from >= elements.size()) {
            return;
        }

        elements.add(to, elements.remove(from));
    }
}
