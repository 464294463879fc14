/*
 * Tests how the profile loader turns a named profile into a definition. A request for an unknown
 * name comes back with the "tu0" profile's contents. A sparse profile gets defaults for every
 * field it leaves out, and entries whose ids are blank are removed.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition.ScreenWidget;

class RekindledMenuProfileDefinitionLoaderTest {
    @Test
    void aMissingVersionFallsBackToTu0() {
        RekindledMenuProfileDefinition tu0 = RekindledMenuProfileDefinitionLoader.load("tu0");
        // No "tu7" profile exists, so its help entries and create-world widgets must equal tu0's.
        RekindledMenuProfileDefinition missing = RekindledMenuProfileDefinitionLoader.load("tu7");
        // Checking that there are seven entries keeps the equality below from passing when both
        // lists are empty.
        assertEquals(7, tu0.helpAndOptionsEntries().size());
        assertEquals(tu0.helpAndOptionsEntries(), missing.helpAndOptionsEntries());
        assertEquals(tu0.createWorld().widgets(), missing.createWorld().widgets());
    }

    @Test
    void missingFieldsTakeDefaultsAndBlankIdsAreDropped() {
        RekindledMenuProfileDefinition definition = RekindledMenuProfileDefinitionLoader.load("test_fallbacks");
        // These are the default layout values the loader supplies when the profile gives none.
        assertEquals(new RekindledLayout(150, 190, 166, 18, 9, 5, 10, 14), definition.layout());
        assertEquals("Settings", definition.settingsTitle().getString());
        assertEquals(List.of(new RekindledMenuProfileDefinition.MenuEntry("Credits", "credits")), definition.helpAndOptionsEntries());
        assertEquals(List.of(), definition.helpTopics());
        // "audio" is the only settings screen key left after loading.
        assertEquals(List.of("audio"), List.copyOf(definition.settingsScreens().keySet()));
        RekindledMenuProfileDefinition.ScreenProfile audio = definition.settingsScreens().get("audio");
        // The audio screen's layout differs from the profile layout only in the sixth value, 3
        // instead of 5.
        assertEquals(new RekindledLayout(150, 190, 166, 18, 9, 3, 10, 14), audio.layout());
        assertEquals("Settings", audio.title().getString());
        List<ScreenWidget> widgets = audio.widgets();
        assertEquals(List.of("music", "note"), widgets.stream().map(ScreenWidget::id).toList());
        // The "music" widget gives no geometry or label, so it comes back with x and y at 0, width
        // and height at 1, and an empty label.
        assertEquals(List.of("option", "sound_music", 0, 0, 1, 1, ""), List.of(widgets.get(0).type(), widgets.get(0).action(), widgets.get(0).x(), widgets.get(0).y(), widgets.get(0).width(), widgets.get(0).height(), widgets.get(0).label().getString()));
        // The "note" widget keeps an empty action and a label made of a single space.
        assertEquals(List.of("label", "", " "), List.of(widgets.get(1).type(), widgets.get(1).action(), widgets.get(1).label().getString()));
        assertEquals(List.of(), definition.createWorld().widgets());
    }
}
