/*
 * Picks the title and description shown with the on-screen keyboard for a parent screen and its
 * focused widget. Keyword rules live in one static list. They are tried first against the parent's
 * class name, then against its title, and last against the widget's class name. Keys and
 * candidates are normalised the same way before a substring test, and a generic prompt covers
 * anything left over.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

public final class KeyboardPromptResolver {
    private static final Prompt DEFAULT = new Prompt("Keyboard", "Enter text");
    /**
     * Rules are checked in registration order and the first match wins, so an earlier, shorter key
     * takes precedence over a later, more specific one.
     */
    private static final List<Rule> RULES = new ArrayList<>();

    static {
        register("createworld", "Create New World", "Enter a name for your world");
        registerTitle("createnewworld", "Create New World", "Enter a name for your world");
        register("sign", "Edit Sign", "Enter text for your sign");
        registerTitle("entersigntext", "Edit Sign", "Enter text for your sign");
        registerTitle("editsign", "Edit Sign", "Enter text for your sign");
    }

    private KeyboardPromptResolver() {
    }

    /**
     * Adds a SCREEN and a TARGET rule with the same key, so the prompt applies whether the key
     * appears in the parent screen's class name or in the widget's class name.
     */
    public static void register(String key, String title, String description) {
        registerScreen(key, title, description);
        registerTarget(key, title, description);
    }

    public static void registerScreen(String key, String title, String description) {
        RULES.add(new Rule(Source.SCREEN, cleanKey(key), new Prompt(title, description)));
    }

    public static void registerTitle(String key, String title, String description) {
        RULES.add(new Rule(Source.TITLE, cleanKey(key), new Prompt(title, description)));
    }

    public static void registerTarget(String key, String title, String description) {
        RULES.add(new Rule(Source.TARGET, cleanKey(key), new Prompt(title, description)));
    }

    public static Prompt resolve(Screen parent, GuiEventListener target) {
        // A null parent yields an empty key, and match() returns null on a blank value, so the
        // title step is reached.
        Prompt prompt = match(Source.SCREEN, cleanKey(parent == null ? "" : parent.getClass().getSimpleName()));
        if (prompt != null) return prompt;
        String title = clean(parent == null ? "" : parent.getTitle().getString());
        prompt = match(Source.TITLE, cleanKey(title));
        if (prompt != null) return prompt;
        // A readable title with no matching rule becomes the prompt title as written. Because of
        // this, TARGET rules are consulted only when the title is blank or was filtered out by
        // clean().
        if (!title.isBlank()) return new Prompt(title, DEFAULT.description());
        prompt = match(Source.TARGET, cleanKey(target == null ? "" : target.getClass().getSimpleName()));
        return prompt == null ? DEFAULT : prompt;
    }

    private static Prompt match(Source source, String value) {
        if (value.isBlank()) return null;
        // Substring test on normalised text: a class named CreateWorldScreen becomes
        // "createworldscreen", which contains "createworld", so it gets the Create New World
        // prompt.
        for (Rule rule : RULES) if (rule.source() == source && value.contains(rule.key())) return rule.prompt();
        return null;
    }

    private static String clean(String value) {
        String text = value == null ? "" : value.trim();
        // Titles beginning with these prefixes are treated as empty, so they fall through to the
        // widget-based rules instead of being shown.
        if (text.isBlank() || text.startsWith("gui.") || text.startsWith("legacy.")) return "";
        return text;
    }

    private static String cleanKey(String value) {
        StringBuilder key = new StringBuilder();
        // Lower-cases with the root locale and keeps only letters and digits, so "Edit Sign!" and
        // "editsign" produce the same key.
        for (char c : value.toLowerCase(Locale.ROOT).toCharArray()) if (Character.isLetterOrDigit(c)) key.append(c);
        return key.toString();
    }

    private enum Source {SCREEN, TITLE, TARGET}

    private record Rule(Source source, String key, Prompt prompt) {
    }

    public record Prompt(String title, String description) {
    }
}
