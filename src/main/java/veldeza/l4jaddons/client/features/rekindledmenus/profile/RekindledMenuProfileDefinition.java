/*
 * Holds the resolved, immutable form of a profile JSON. Its screen profiles cover the settings
 * menu, named settings pages keyed by id, a general settings page that acts as the fallback, and
 * world creation. Each widget carries an id, a type, an action, its position and size, and a
 * label.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.profile;

import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

/// Parsed JSON menu profile.
public record RekindledMenuProfileDefinition(
		RekindledLayout layout,
		Component settingsTitle,
		List<RekindledMenuProfile.HelpTopic> helpTopics,
		List<MenuEntry> helpAndOptionsEntries,
		ScreenProfile settingsMenu,
		Map<String, ScreenProfile> settingsScreens,
		ScreenProfile settings,
		ScreenProfile createWorld
) {
	public record MenuEntry(String title, String action) {}

	public record ScreenProfile(Component title, RekindledLayout layout, List<ScreenWidget> widgets) {}

	/**
	 * isLabel and isButton compare type exactly and case-sensitively. The loader sets the type to
	 * "label" or "option" when the JSON leaves it out.
	 */
	public record ScreenWidget(String id, String type, String action, int x, int y, int width, int height, Component label) {
		public boolean isLabel() { return "label".equals(this.type); }

		public boolean isButton() { return "button".equals(this.type); }
	}
}
