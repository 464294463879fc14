// Stand-in for Minecraft's text components: literal or translatable text, resolved through the
// lang files on the class path (assets/*/lang/en_us.json); an unknown key stays the key.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Component {
    private static Map<String, String> language;
    private final String literal;
    private final String key;
    private final Object[] args;

    protected Component(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** Formatting is not drawn here, so the text stays as it is. */
    public Component withStyle(net.minecraft.ChatFormatting formatting) {
        return this;
    }

    public net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        return net.minecraft.util.FormattedCharSequence.forward(getString(), Style.EMPTY);
    }

    public net.minecraft.network.chat.contents.ComponentContents getContents() {
        return key == null ? new net.minecraft.network.chat.contents.PlainTextContents.LiteralContents(literal) : new net.minecraft.network.chat.contents.TranslatableContents(key, args);
    }

    /** The translation key, or null for literal text. */
    public String key() {
        return key;
    }

    public String getString() {
        if (key == null) return literal;
        String format = language().getOrDefault(key, key);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format accepts any Java format, while the game's translations only understand
            // %s, positional %1$s and %%.
            return args.length == 0 ? format : String.format(format, resolved);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Component c && java.util.Objects.equals(literal, c.literal) && java.util.Objects.equals(key, c.key) && java.util.Arrays.equals(args, c.args);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(literal, key);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            // Only en_us files of these three namespaces are read, whatever language is selected;
            // the game reads the current language for every namespace.
            for (String namespace : new String[]{"minecraft", "legacy", "l4jaddons"}) {
                Enumeration<URL> files = Component.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                            language.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}
