/*
 * Defines the creative-menu key that cycles potion levels (V on a keyboard) and gives it a
 * controller default of the left trigger. The two matches helpers test a keyboard event or a
 * controller binding state against that same key.
 */
package veldeza.l4jaddons.client.features.legacypotions;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.LegacyKeyMapping;

public final class LegacyPotionCreativeInput {
    public static final KeyMapping CYCLE_POTION_LEVEL = new KeyMapping(
            "key.l4jaddons.cycle_potion_level",
            GLFW.GLFW_KEY_V,
            KeyMapping.Category.CREATIVE
    );

    private LegacyPotionCreativeInput() {
    }

    public static void init() {
        LegacyKeyMapping mapping = LegacyKeyMapping.of(CYCLE_POTION_LEVEL);
        mapping.setDefaultBinding(ControllerBinding.LEFT_TRIGGER);
        // Only a missing binding is filled in, so a controller binding the player already chose
        // survives init.
        if (mapping.getBinding() == null) {
            mapping.setBinding(ControllerBinding.LEFT_TRIGGER);
        }
    }

    public static boolean matches(KeyEvent event) {
        return CYCLE_POTION_LEVEL.matches(event);
    }

    public static boolean matches(BindingState state) {
        return state.matches(CYCLE_POTION_LEVEL);
    }
}
