/*
 * Sets the contract for one version's menus: the layout, settings title, help topics and
 * help-and-options entries, plus the screen profiles for the settings menu, the named settings
 * pages, the general settings page and world creation. buildSettings fills a settings screen from
 * one of those screen profiles. The nested records carry help topics and openable menu entries.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.profile;

import veldeza.l4jaddons.client.config.RekindledMenuVersion;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledSettingsScreen;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/// One complete per-version menu profile.
public interface RekindledMenuProfile {
	RekindledMenuVersion version();

	RekindledLayout layout();

	Component settingsTitle();

	List<HelpTopic> helpTopics();

	List<Entry> helpAndOptionsEntries();

	RekindledMenuProfileDefinition.ScreenProfile settingsMenu();

	Map<String, RekindledMenuProfileDefinition.ScreenProfile> settingsScreens();

	/**
	 * Returns the profile for a named settings page, or a fallback profile when the id is unknown.
	 */
	RekindledMenuProfileDefinition.ScreenProfile settingsScreen(String id);

	RekindledMenuProfileDefinition.ScreenProfile createWorldScreen();

	List<RekindledMenuProfileDefinition.ScreenWidget> settingsWidgets();

	List<RekindledMenuProfileDefinition.ScreenWidget> createWorldWidgets();

	void buildSettings(RekindledSettingsScreen screen, RekindledMenuProfileDefinition.ScreenProfile profile);

	record HelpTopic(String title, String path) {}

	/**
	 * Holds a factory instead of a screen, so each create call builds a new screen attached to the
	 * parent passed in at that moment.
	 */
	record Entry(String title, Function<Screen, Screen> screenFactory) {
		public Screen create(Screen parent) {
			return screenFactory.apply(parent);
		}
	}
}
