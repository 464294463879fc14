/*
 * Reads a profile JSON for a version from the class path with Gson into mutable Raw classes, then
 * converts those into an immutable RekindledMenuProfileDefinition and fills every missing value
 * from a default. If the version's file is missing or unreadable, it retries with "tu0"; if that
 * also fails, it returns a minimal definition with empty lists and the default layout. Defaults
 * cascade: a screen with no layout inherits the profile's resolved layout, and any missing layout
 * field falls back to the matching field of that fallback layout.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.profile;

import com.google.gson.Gson;

import veldeza.l4jaddons.L4JAddons;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition.MenuEntry;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition.ScreenProfile;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition.ScreenWidget;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

/// Loads optional per-version menu profile JSON from packaged resources.
public final class RekindledMenuProfileDefinitionLoader {
	private static final Gson GSON = new Gson();
	private static final String PREFIX = "assets/l4jaddons/rekindled_menus/profiles/";
	/**
	 * Base for the profile-level layout and for the empty definition.
	 */
	private static final RekindledLayout DEFAULT_LAYOUT = RekindledLayout.TU0;

	private RekindledMenuProfileDefinitionLoader() {}

	/**
	 * Example: load("tu5") with no tu5.json reads tu0.json instead. load("tu0") does not retry the
	 * same name after a failure.
	 */
	public static RekindledMenuProfileDefinition load(String version) {
		RawProfile profile = read(version);
		if (profile == null && !"tu0".equals(version)) profile = read("tu0");
		return profile == null ? empty() : profile.definition();
	}

	private static RawProfile read(String version) {
		String resource = PREFIX + version + ".json";
		// try-with-resources closes the stream. Any exception, including malformed JSON, is logged
		// and becomes null, so load moves on to its fallbacks.
		try (InputStream input = RekindledMenuProfileDefinitionLoader.class.getClassLoader().getResourceAsStream(resource)) {
			return input == null ? null : GSON.fromJson(new InputStreamReader(input, StandardCharsets.UTF_8), RawProfile.class);
		} catch (Exception err) {
			L4JAddons.LOGGER.warn("Failed to read rekindled profile {}", resource, err);
			return null;
		}
	}

	/**
	 * A single ScreenProfile with no widgets serves as the settings menu, the general settings
	 * page and world creation.
	 */
	private static RekindledMenuProfileDefinition empty() {
		Component title = Component.literal("Settings");
		ScreenProfile screen = new ScreenProfile(title, DEFAULT_LAYOUT, List.of());
		return new RekindledMenuProfileDefinition(DEFAULT_LAYOUT, title, List.of(), List.of(), screen, Map.of(), screen, screen);
	}

	/**
	 * Gson fills these fields by reflection, matching each field name to a JSON key; keys that are
	 * absent leave the field null.
	 */
	private static final class RawProfile {
		String settingsTitle;
		RawLayout layout;
		List<RawHelpTopic> helpTopics;
		List<RawMenuEntry> helpAndOptionsEntries;
		RawScreen settingsMenu;
		Map<String, RawScreen> settingsScreens;
		RawScreen settings;
		RawScreen createWorld;

		/**
		 * The resolved profile layout and title are passed down as the fallbacks for every screen.
		 * For example, a settingsMenu without a "title" shows settingsTitle, or "Settings" when
		 * that is blank too.
		 */
		RekindledMenuProfileDefinition definition() {
			RekindledLayout resolved = layout(layout, DEFAULT_LAYOUT);
			Component title = Component.literal(text(settingsTitle, "Settings"));
			return new RekindledMenuProfileDefinition(
					resolved,
					title,
					helpTopics(helpTopics),
					entries(helpAndOptionsEntries),
					screen(settingsMenu, title, resolved),
					screens(settingsScreens, title, resolved),
					screen(settings, title, resolved),
					screen(createWorld, title, resolved));
		}
	}

	/**
	 * Boxed Integer fields let an absent key (null) be told apart from an explicit 0.
	 */
	private static final class RawLayout {
		Integer basePanelHeight;
		Integer panelWidth;
		Integer panelHeight;
		Integer panelYOffset;
		Integer padding;
		Integer spacing;
		Integer smallRow;
		Integer row;
	}

	private static final class RawHelpTopic {
		String title;
		String path;
	}

	private static final class RawMenuEntry {
		String title;
		String action;
	}

	private static final class RawScreen {
		String title;
		RawLayout layout;
		List<RawWidget> widgets;
	}

	private static final class RawWidget {
		String id;
		String type;
		String action;
		Integer x;
		Integer y;
		Integer width;
		Integer height;
		String label;
	}

	/**
	 * Merges field by field. Example: raw {"padding": 4} keeps every fallback value except
	 * padding, which becomes 4.
	 */
	private static RekindledLayout layout(RawLayout raw, RekindledLayout fallback) {
		if (raw == null) return fallback;
		return new RekindledLayout(
				value(raw.basePanelHeight, fallback.basePanelHeight()),
				value(raw.panelWidth, fallback.panelWidth()),
				value(raw.panelHeight, fallback.panelHeight()),
				value(raw.panelYOffset, fallback.panelYOffset()),
				value(raw.padding, fallback.padding()),
				value(raw.spacing, fallback.spacing()),
				value(raw.smallRow, fallback.smallRow()),
				value(raw.row, fallback.row()));
	}

	private static ScreenProfile screen(RawScreen raw, Component fallbackTitle, RekindledLayout fallbackLayout) {
		// A screen absent from the JSON still gets a profile, with the fallback title and layout
		// and no widgets.
		if (raw == null) return new ScreenProfile(fallbackTitle, fallbackLayout, List.of());
		RekindledLayout layout = layout(raw.layout, fallbackLayout);
		return new ScreenProfile(component(raw.title, fallbackTitle), layout, widgets(raw.widgets));
	}

	/**
	 * Entries with a blank key are dropped. A null value is resolved by screen() to a fallback
	 * profile, so Map.copyOf never receives a null.
	 */
	private static Map<String, ScreenProfile> screens(Map<String, RawScreen> raw, Component fallbackTitle, RekindledLayout fallbackLayout) {
		if (raw == null || raw.isEmpty()) return Map.of();
		var values = new LinkedHashMap<String, ScreenProfile>();
		for (var entry : raw.entrySet()) {
			if (!blank(entry.getKey())) values.put(entry.getKey(), screen(entry.getValue(), fallbackTitle, fallbackLayout));
		}
		return Map.copyOf(values);
	}

	/**
	 * Null topics and topics missing a title or path are dropped; the order of the rest is kept.
	 */
	private static List<RekindledMenuProfile.HelpTopic> helpTopics(List<RawHelpTopic> topics) {
		if (topics == null || topics.isEmpty()) return List.of();
		var values = new ArrayList<RekindledMenuProfile.HelpTopic>();
		for (RawHelpTopic topic : topics) {
			if (topic != null && !blank(topic.title) && !blank(topic.path)) {
				values.add(new RekindledMenuProfile.HelpTopic(topic.title, topic.path));
			}
		}
		return List.copyOf(values);
	}

	/**
	 * Entries with a blank title or action are skipped, so every MenuEntry reaching the profile
	 * has an action to switch on.
	 */
	private static List<MenuEntry> entries(List<RawMenuEntry> entries) {
		if (entries == null || entries.isEmpty()) return List.of();
		var values = new ArrayList<MenuEntry>();
		for (RawMenuEntry entry : entries) {
			if (entry != null && !blank(entry.title) && !blank(entry.action)) {
				values.add(new MenuEntry(entry.title, entry.action));
			}
		}
		return List.copyOf(values);
	}

	/**
	 * Only id is required. Position defaults to 0,0, size to 1×1, and a missing label to an empty
	 * component. The type defaults to "label" when the action is blank and to "option" otherwise,
	 * so {"id":"a","action":"hints"} becomes an "option" and later triggers the tick_box type
	 * warning.
	 */
	private static List<ScreenWidget> widgets(List<RawWidget> widgets) {
		if (widgets == null || widgets.isEmpty()) return List.of();
		var values = new ArrayList<ScreenWidget>();
		for (RawWidget widget : widgets) {
			if (widget != null && !blank(widget.id)) {
				String action = text(widget.action, "");
				values.add(new ScreenWidget(widget.id, text(widget.type, action.isBlank() ? "label" : "option"), action, value(widget.x, 0), value(widget.y, 0),
						value(widget.width, 1), value(widget.height, 1), widget.label == null ? Component.empty() : Component.literal(widget.label)));
			}
		}
		return List.copyOf(values);
	}

	private static Component component(String value, Component fallback) {
		return blank(value) ? fallback : Component.literal(value);
	}

	private static String text(String value, String fallback) {
		return blank(value) ? fallback : value;
	}

	private static int value(Integer value, int fallback) {
		return value == null ? fallback : value;
	}

	/**
	 * Treats null and whitespace-only strings alike, so "  " falls back just as a missing key
	 * does.
	 */
	private static boolean blank(String value) {
		return value == null || value.isBlank();
	}
}
