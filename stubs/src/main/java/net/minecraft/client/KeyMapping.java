// Stand-in for Minecraft: a key binding (with Legacy4J's controller binding, which Legacy4J adds to
// every key mapping).
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.LegacyKeyMapping;

/**
 * Keeps a mapping's name, category, bare int key code and two controller bindings as plain fields,
 * where Minecraft keeps the key as a typed input key.
 */
public class KeyMapping implements LegacyKeyMapping {
    private final String name;
    private final int defaultKey;
    private final Category category;
    private int key;
    private ControllerBinding<?> defaultBinding;
    private ControllerBinding<?> binding;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.defaultKey = key;
        this.key = key;
        this.category = category;
    }

    /** Rebuilds the lookup from keys to mappings; here nothing is looked up by key. */
    public static void resetMapping() {
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    /**
     * Compares the code alone, while Minecraft also checks the bound key's input type.
     */
    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    @Override
    public ControllerBinding<?> getDefaultBinding() {
        return defaultBinding;
    }

    @Override
    public void setDefaultBinding(ControllerBinding<?> binding) {
        this.defaultBinding = binding;
    }

    @Override
    public ControllerBinding<?> getBinding() {
        return binding;
    }

    @Override
    public void setBinding(ControllerBinding<?> binding) {
        this.binding = binding;
    }

    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = new Category(Identifier.withDefaultNamespace("gameplay"));
        public static final Category INVENTORY = new Category(Identifier.withDefaultNamespace("inventory"));
        public static final Category CREATIVE = new Category(Identifier.withDefaultNamespace("creative"));
        public static final Category MISC = new Category(Identifier.withDefaultNamespace("misc"));
    }
}
