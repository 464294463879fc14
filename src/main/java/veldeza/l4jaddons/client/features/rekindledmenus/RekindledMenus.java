/*
 * Builds help menus from the active menu profile: the help-and-options list, How to Play, topic
 * screens, and a reset confirmation. The profile is read when each method is called. Every button
 * holds a Supplier, so its target screen is built only when clicked and then set as the current
 * screen.
 */
package veldeza.l4jaddons.client.features.rekindledmenus;

import veldeza.l4jaddons.client.config.RekindledMenuVersion;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfile;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfiles;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.legacy.Legacy4JClient;
import wily.legacy.client.screen.ConfirmationScreen;
import wily.legacy.client.screen.HowToPlayScreen;
import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.PanelVListScreen;
import wily.legacy.client.screen.RenderableVList;
import wily.legacy.client.screen.RenderableVListScreen;
import wily.legacy.util.LegacySprites;

public final class RekindledMenus {
    private RekindledMenus() {
    }

    public static boolean active() {
        return RekindledMenuProfiles.enabled();
    }

    /**
     * The list is cleared first, so rebuilding the same screen replaces entries instead of
     * appending duplicates.
     */
    public static void rebuildHelpAndOptions(RenderableVListScreen screen) {
        RekindledMenuProfile profile = RekindledMenuProfiles.active();
        RenderableVList list = screen.getRenderableVList();
        list.renderables.clear();
        for (RekindledMenuProfile.Entry entry : profile.helpAndOptionsEntries()) {
            list.addRenderable(button(entry.title(), () -> entry.create(screen)));
        }
    }

    public static Screen createHowToPlayScreen(Screen parent) {
        RekindledMenuProfile profile = RekindledMenuProfiles.active();
        // TU0 and TU1 get a plain list screen; every other version uses a centred panel.
        if (usesPanelHowToPlay(profile.version())) {
            return new PanelVListScreen(parent,
                    screen -> Panel.centered(screen, LegacySprites.PANEL, 240, Math.min(7, profile.helpTopics().size()) * 25 + 24, 0, 20),
                    Component.translatable("legacy.menu.how_to_play")) {
                @Override
                public void renderableVListInit() {
                    RenderableVList list = getRenderableVList();
                    // Buttons are added only while the list is empty, so running this init again
                    // does not duplicate them.
                    if (list.renderables.isEmpty()) {
                        for (RekindledMenuProfile.HelpTopic topic : profile.helpTopics()) {
                            list.addRenderable(button(topic.title(), () -> RekindledMenus.createTopicScreen(list.getScreen(), topic.path())));
                        }
                    }
                    // The list is laid out inside the panel, inset 12 from the left and 8 from the
                    // top, with 5 pixels between items.
                    list.cyclic(false).layoutSpacing(item -> 5).init(panel.x + 12, panel.y + 8, panel.width - 25, panel.height - 16);
                }
            };
        }
        // The consumer fills the list with one button per help topic.
        return new RenderableVListScreen(parent, Component.translatable("legacy.menu.how_to_play"), list -> {
            for (RekindledMenuProfile.HelpTopic topic : profile.helpTopics()) {
                list.addRenderable(button(topic.title(), () -> createTopicScreen(list.getScreen(), topic.path())));
            }
        });
    }

    private static boolean usesPanelHowToPlay(RekindledMenuVersion version) {
        return version != RekindledMenuVersion.TU0 && version != RekindledMenuVersion.TU1;
    }

    public static Screen createTopicScreen(Screen parent, String path) {
        // Finds the How to Play section whose UI definition path is
        // "ui_definitions/how_to_play/<path>.json". If none matches, it returns `parent`, so the
        // click just re-shows the caller.
        return HowToPlayScreen.Section.list.stream()
                .filter(section -> section.uiDefinitionLocation().getPath().equals("ui_definitions/how_to_play/" + path + ".json"))
                .findFirst()
                .map(section -> section.build(parent))
                .orElse(parent);
    }

    public static Screen createResetScreen(Screen parent) {
        return new ConfirmationScreen(parent, Component.translatable("legacy.menu.reset_settings"), Component.translatable("legacy.menu.reset_message"), screen -> {
            // Resets the options, then closes the confirmation screen.
            Legacy4JClient.resetOptions(Minecraft.getInstance());
            screen.onClose();
        });
    }

    private static Button button(String text, Supplier<Screen> screen) {
        // `screen.get()` runs at click time, so the target screen is created fresh on each press.
        return Button.builder(Component.literal(text), button -> Minecraft.getInstance().setScreen(screen.get())).build();
    }
}
