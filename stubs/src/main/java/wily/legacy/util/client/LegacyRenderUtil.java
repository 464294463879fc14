// Stand-in for Legacy4J: its GUI drawing helpers (recorded by the GUI renderer stand-in).
package wily.legacy.util.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

import net.minecraft.client.gui.screens.Screen;

import wily.factoryapi.base.client.UIAccessor;
import wily.legacy.client.LegacyOptions;

public final class LegacyRenderUtil {
    private LegacyRenderUtil() {
    }

    /**
     * When Legacy4J's option is on, marks a potion item's level (its first effect's amplifier + 1)
     * with one small bar per level in the slot's bottom-left corner.
     */
    public static void renderPotionLevel(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y) {
        if (!LegacyOptions.displayPotionLevel.get()) return;
        List<MobEffectInstance> effects = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).potion().map(potion -> potion.value().getEffects()).orElse(List.of());
        if (effects.isEmpty()) return;
        for (int level = 0; level <= effects.get(0).amplifier(); level++) {
            graphics.fill(x + 1 + level * 3, y + 13, x + 3 + level * 3, y + 15, 0xFFFFFFFF);
        }
    }

    /** The panorama (or dark fill in a world) behind a screen: one fill over the whole screen. */
    public static void renderDefaultBackground(UIAccessor accessor, GuiGraphicsExtractor graphics, boolean title) {
        Screen screen = accessor.getScreen();
        graphics.fill(0, 0, screen.width, screen.height, 0xFF000000);
    }
}
