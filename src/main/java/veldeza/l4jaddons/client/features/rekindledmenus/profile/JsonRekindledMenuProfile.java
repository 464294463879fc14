/*
 * Turns the parsed profile definition for one menu version into a RekindledMenuProfile. The
 * constructor loads the definition once, using the version's serialized name, and wraps each
 * help-and-options entry in an Entry whose factory resolves the entry's action string to a screen
 * only when it is opened. Most accessors hand back parts of the definition unchanged.
 * buildSettings walks a screen profile's widgets in order and sends each widget's action to a
 * matching method on the settings screen; a blank action, an unknown action or a type mismatch
 * logs a warning instead of throwing.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.profile;

import veldeza.l4jaddons.L4JAddons;
import veldeza.l4jaddons.client.config.RekindledMenuVersion;
import veldeza.l4jaddons.client.features.legacycontrols.ControlsScreens;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledMenus;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledSettingsMenuScreen;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledSettingsScreen;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;

import wily.legacy.client.ContentManager;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.screen.Legacy4JContentListScreen;
import wily.legacy.skins.client.screen.TU3ChangeSkinScreen;

// Menu profile backed by a JSON definition; entry actions and setting actions are mapped to screens and options in code.
public final class JsonRekindledMenuProfile implements RekindledMenuProfile {
	private final RekindledMenuVersion version;
	private final RekindledMenuProfileDefinition definition;
	/**
	 * Unmodifiable list built once in the constructor, in the same order as the definition's
	 * entries.
	 */
	private final List<Entry> entries;

	/**
	 * definition must be assigned before buildEntries runs, because buildEntries reads
	 * this.definition.
	 */
	public JsonRekindledMenuProfile(RekindledMenuVersion version) {
		this.version = version;
		this.definition = RekindledMenuProfileDefinitionLoader.load(version.getSerializedName());
		this.entries = buildEntries();
	}

	@Override
	public RekindledMenuVersion version() { return this.version; }

	@Override
	public RekindledLayout layout() { return this.definition.layout(); }

	@Override
	public Component settingsTitle() {
		return this.definition.settingsTitle();
	}

	@Override
	public List<HelpTopic> helpTopics() {
		return this.definition.helpTopics();
	}

	@Override
	public List<Entry> helpAndOptionsEntries() {
		return this.entries;
	}

	@Override
	public RekindledMenuProfileDefinition.ScreenProfile settingsMenu() {
		return this.definition.settingsMenu();
	}

	@Override
	public Map<String, RekindledMenuProfileDefinition.ScreenProfile> settingsScreens() {
		return this.definition.settingsScreens();
	}

	@Override
	public RekindledMenuProfileDefinition.ScreenProfile settingsScreen(String id) {
		// An id with no key in settingsScreens gets the general settings profile; for example,
		// settingsScreen("audio") without an "audio" key returns definition.settings().
		return this.definition.settingsScreens().getOrDefault(id, this.definition.settings());
	}

	@Override
	public RekindledMenuProfileDefinition.ScreenProfile createWorldScreen() {
		return this.definition.createWorld();
	}

	@Override
	public List<RekindledMenuProfileDefinition.ScreenWidget> settingsWidgets() {
		return this.definition.settings().widgets();
	}

	@Override
	public List<RekindledMenuProfileDefinition.ScreenWidget> createWorldWidgets() {
		return createWorldScreen().widgets();
	}

	@Override
	public void buildSettings(RekindledSettingsScreen screen, RekindledMenuProfileDefinition.ScreenProfile profile) {
		// Widgets are added in list order, so the profile JSON decides the order of rows on the
		// screen.
		for (RekindledMenuProfileDefinition.ScreenWidget widget : profile.widgets()) applySetting(screen, widget);
	}

	/**
	 * Each lambda captures its own entry, and its action is resolved on every create call, so each
	 * opening builds a fresh screen for the given parent.
	 */
	private List<Entry> buildEntries() {
		var values = new ArrayList<Entry>();
		for (var entry : this.definition.helpAndOptionsEntries()) {
			values.add(new Entry(entry.title(), parent -> createEntryScreen(entry.action(), parent)));
		}
		return List.copyOf(values);
	}

	/**
	 * An unrecognised action returns parent itself, so opening that entry creates no new screen.
	 * For "settings", a settings menu with no widgets goes straight to the flat
	 * RekindledSettingsScreen; otherwise it opens the menu screen.
	 */
	private Screen createEntryScreen(String action, Screen parent) {
		return switch (action) {
			case "how_to_play" -> RekindledMenus.createHowToPlayScreen(parent);
			case "controls" -> ControlsScreens.createLayoutScreen(parent);
			case "settings" -> settingsMenu().widgets().isEmpty() ? new RekindledSettingsScreen(parent, this) : new RekindledSettingsMenuScreen(parent, this);
			// The callback puts parent back on screen when the credits screen finishes.
			case "credits" -> new WinScreen(false, () -> Minecraft.getInstance().setScreen(parent));
			case "reset_defaults" -> RekindledMenus.createResetScreen(parent);
			case "change_skin" -> new TU3ChangeSkinScreen(parent);
			case "reinstall_content" -> createContentScreen(parent);
			default -> parent;
		};
	}

	private Screen createContentScreen(Screen parent) {
		// Opens the first content category; with no categories registered it returns parent.
		return ContentManager.CATEGORIES.isEmpty() ? parent : new Legacy4JContentListScreen(parent, ContentManager.CATEGORIES.get(0), List.of());
	}

	/**
	 * A blank or null action is logged and skipped, and the early return also keeps null away from
	 * the string switches below. A type mismatch only warns, and the widget is still added.
	 * "in_game_gamertags" and "splitscreen_gamertags" both bind LegacyOptions.inGameOnlineIds and
	 * differ only in their label. "bedrock_fog" binds no option and passes false to
	 * addStaticTickBox.
	 */
	private void applySetting(RekindledSettingsScreen screen, RekindledMenuProfileDefinition.ScreenWidget widget) {
		Minecraft minecraft = Minecraft.getInstance();
		String action = widget.action();
		if (action == null || action.isBlank()) {
			L4JAddons.LOGGER.warn("Missing settings profile action for widget {}", widget.id());
			return;
		}
		validateSettingType(widget);
		switch (action) {
			case "sound_music" -> screen.addOption(widget, LegacyOptions.ofSound(minecraft.options.getSoundSourceOptionInstance(SoundSource.MUSIC), "soundCategory.music"));
			case "sound_master" -> screen.addOption(widget, LegacyOptions.ofSound(minecraft.options.getSoundSourceOptionInstance(SoundSource.MASTER), "legacy.menu.sound"));
			case "legacy_gamma" -> screen.addOption(widget, LegacyOptions.legacyGamma);
			case "look_sensitivity" -> screen.addOption(widget, LegacyOptions.combinedLookSensitivity());
			case "split_screen_disabled" -> screen.addDisabledSplitScreen(widget);
			case "bob_view" -> screen.addBooleanOption(widget, LegacyOptions.of(minecraft.options.bobView()), Component.translatable("options.viewBobbing"));
			case "visible_maps" -> screen.addVisibleOnMaps(widget);
			case "in_game_gamertags" -> screen.addBooleanOption(widget, LegacyOptions.inGameOnlineIds, Component.translatable("legacy.options.inGameOnlineIds"));
			case "splitscreen_gamertags" -> screen.addBooleanOption(widget, LegacyOptions.inGameOnlineIds, Component.translatable("l4jaddons.split_gamertags"));
			case "hints" -> screen.addBooleanOption(widget, LegacyOptions.hints, Component.translatable("legacy.options.hints"));
			case "tooltips" -> screen.addBooleanOption(widget, LegacyOptions.inGameTooltips, Component.translatable("legacy.options.gameTooltips"));
			case "tooltip_boxes" -> screen.addBooleanOption(widget, LegacyOptions.tooltipBoxes, Component.translatable("legacy.options.tooltipBoxes"));
			case "autosave_interval" -> screen.addOption(widget, LegacyOptions.autoSaveInterval);
			case "game_sensitivity" -> screen.addOption(widget, LegacyOptions.controllerSensitivity, Component.translatable("options.sensitivity"));
			case "interface_sensitivity" -> screen.addOption(widget, LegacyOptions.interfaceSensitivity, Component.translatable("legacy.options.interfaceSensitivity"));
			case "interface_opacity" -> screen.addOption(widget, LegacyOptions.hudOpacity);
			case "render_clouds" -> screen.addBooleanOption(widget, LegacyOptions.lceClouds, Component.translatable("legacy.options.renderClouds"));
			case "bedrock_fog" -> screen.addStaticTickBox(widget, false);
			case "display_hud" -> screen.addBooleanOption(widget, LegacyOptions.displayHUD, Component.translatable("legacy.options.displayHUD"));
			case "display_hand" -> screen.addBooleanOption(widget, LegacyOptions.displayHand, Component.translatable("legacy.options.displayHand"));
			case "custom_skin_animation" -> screen.addBooleanOption(widget, LegacyOptions.customSkinAnimation, Component.translatable("legacy.options.customSkinAnimation"));
			case "difficulty" -> screen.addDifficulty(widget);
			case "animated_character" -> screen.addBooleanOption(widget, LegacyOptions.animatedCharacter, Component.translatable("legacy.options.animatedCharacter"));
			case "death_messages" -> screen.addBooleanOption(widget, LegacyOptions.deathMessages, Component.translatable("legacy.options.deathMessages"));
			case "hud_size" -> screen.addOption(widget, LegacyOptions.hudSize);
			case "lock_control_type_change" -> screen.addBooleanOption(widget, LegacyOptions.lockControlTypeChange, Component.translatable("legacy.options.lockControlTypeChange"));
			case "control_type" -> screen.addOption(widget, LegacyOptions.selectedControlType);
			case "options_preset" -> screen.addOption(widget, LegacyOptions.optionsPreset);
			default -> L4JAddons.LOGGER.warn("Unknown settings profile action {} for widget {}", action, widget.id());
		}
	}

	/**
	 * The check is skipped when expectedSettingType returns an empty string. Example: action
	 * "hints" with type "option" expects "tick_box", so a warning is logged.
	 */
	private static void validateSettingType(RekindledMenuProfileDefinition.ScreenWidget widget) {
		String expected = expectedSettingType(widget.action());
		if (!expected.isEmpty() && !expected.equals(widget.type())) {
			L4JAddons.LOGGER.warn("Settings profile widget {} uses type {} for {} but expected {}", widget.id(), widget.type(), widget.action(), expected);
		}
	}

	/**
	 * Needs a non-null action, because a switch on a null String throws. Actions not listed here,
	 * such as "hud_size", "death_messages" or "options_preset", return an empty string and accept
	 * any type.
	 */
	private static String expectedSettingType(String action) {
		return switch (action) {
			case "sound_music", "sound_master", "legacy_gamma", "look_sensitivity", "difficulty", "autosave_interval",
					"game_sensitivity", "interface_sensitivity", "interface_opacity" -> "option";
			case "split_screen_disabled", "bob_view", "visible_maps", "in_game_gamertags", "splitscreen_gamertags",
					"hints", "tooltips", "tooltip_boxes", "render_clouds", "bedrock_fog", "display_hud",
					"display_hand", "custom_skin_animation" -> "tick_box";
			default -> "";
		};
	}
}
