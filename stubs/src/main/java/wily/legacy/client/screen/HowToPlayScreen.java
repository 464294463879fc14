// Stand-in for Legacy4J: one how-to-play page, named by its UI definition file.
package wily.legacy.client.screen;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class HowToPlayScreen extends LegacyScreen {
    private final Section section;

    public HowToPlayScreen(Screen parent, Section section) {
        super(parent, section.title());
        this.section = section;
    }

    public Section section() {
        return section;
    }

    public record Section(Identifier uiDefinitionLocation, Component title) {
        public static final List<Section> list = List.of(section("basics"), section("multiplayer"), section("hud"), section("inventory"), section("chest"),
                section("crafting"), section("crafting_table"), section("furnace"), section("dispenser"));

        private static Section section(String name) {
            return new Section(Identifier.fromNamespaceAndPath("legacy", "ui_definitions/how_to_play/" + name + ".json"), Component.translatable("legacy.menu.how_to_play." + name));
        }

        public Screen build(Screen parent) {
            return new HowToPlayScreen(parent, this);
        }
    }
}
