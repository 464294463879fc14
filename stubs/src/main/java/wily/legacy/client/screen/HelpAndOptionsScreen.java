// Stand-in for Legacy4J: the help & options menu: change skin, how to play, controls, settings, credits.
package wily.legacy.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.network.chat.Component;
import wily.legacy.skins.client.screen.TU3ChangeSkinScreen;

public class HelpAndOptionsScreen extends RenderableVListScreen {
    public HelpAndOptionsScreen(Screen parent) {
        super(parent, Component.translatable("legacy.menu.help_and_options"), list -> {
        });
        renderableVList.addRenderables(
                openScreenButton(Component.translatable("legacy.menu.change_skin"), () -> new TU3ChangeSkinScreen(this)).build(),
                openScreenButton(Component.translatable("legacy.menu.how_to_play"), () -> new RenderableVListScreen(this, Component.translatable("legacy.menu.how_to_play"), list -> {
                    for (HowToPlayScreen.Section section : HowToPlayScreen.Section.list) {
                        list.addRenderable(openScreenButton(section.title(), () -> section.build(list.getScreen())).build());
                    }
                })).build(),
                openScreenButton(Component.translatable("controls.title"), () -> new LegacyKeyMappingScreen(this)).build(),
                openScreenButton(Component.translatable("legacy.menu.settings"), () -> new Legacy4JSettingsScreen(this)).build(),
                openScreenButton(Component.translatable("credits_and_attribution.button.credits"), () -> new WinScreen(false, () -> minecraft.setScreen(this))).build());
    }
}
