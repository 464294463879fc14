/*
 * Routes the creative screen's item listings through LegacyPotionCreativeInventory and adds a
 * variant-cycling input on the brewing tab, all only while the legacy potion creative storage
 * option is on. Construction resets the cycling session and then replaces each tab listing with
 * its collapsed form, and search results pass through the same collapse. Keyboard and controller
 * presses on the brewing tab both call cycleAllPotionVariants on the shared displayListing with
 * fillCreativeGrid as a callback. Only a true result consumes the input.
 */
package veldeza.l4jaddons.client.mixin.legacypotions;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.legacypotions.LegacyPotionCreativeInput;
import veldeza.l4jaddons.client.features.legacypotions.LegacyPotionCreativeInventory;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import wily.legacy.client.controller.BindingState;
import wily.legacy.client.screen.ControlTooltip;
import wily.legacy.client.screen.CreativeModeScreen;
import wily.legacy.client.screen.TabList;

@Mixin(CreativeModeScreen.class)
abstract class CreativeModeScreenMixin extends AbstractContainerScreen<CreativeModeScreen.CreativeModeMenu> {
    /**
     * The translation key of the brewing tab's title, used so that isBrewingTab finds the tab by
     * its title rather than its position.
     */
    private static final String BREWING_TAB = "legacy.container.tab.brewing";

    @Shadow @Final protected List<List<ItemStack>> displayListing;
    @Shadow @Final protected EditBox searchBox;
    @Shadow @Final protected TabList tabList;

    private CreativeModeScreenMixin(CreativeModeScreen.CreativeModeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Shadow public abstract void fillCreativeGrid();

    @Inject(method = "<init>", at = @At("RETURN"))
    private void l4jaddons$collapsePotionVariants(Player player, CallbackInfo ci) {
        if (!L4JAddonsConfig.legacyPotionCreativeStorage()) return;
        LegacyPotionCreativeInventory.resetCreativeSession();
        // Each inner list is swapped by index for whatever collapsePotionVariants returns, and the
        // outer listing keeps its size and order.
        for (int i = 0; i < displayListing.size(); i++) {
            displayListing.set(i, LegacyPotionCreativeInventory.collapsePotionVariants(displayListing.get(i)));
        }
    }

    /**
     * Hooks the static search method's return, so a search result goes through the same collapse
     * as the tab listings before the screen uses it.
     */
    @Inject(method = "getItemsSearchResult", at = @At("RETURN"), cancellable = true)
    private static void l4jaddons$collapsePotionSearchResults(Minecraft minecraft,
                                                               String value,
                                                               CallbackInfoReturnable<List<ItemStack>> cir) {
        if (!L4JAddonsConfig.legacyPotionCreativeStorage()) return;
        cir.setReturnValue(LegacyPotionCreativeInventory.collapsePotionVariants(cir.getReturnValue()));
    }

    @Inject(method = "addControlTooltips", at = @At("TAIL"))
    private void l4jaddons$addPotionCycleTooltip(ControlTooltip.Renderer renderer, CallbackInfo ci) {
        // Added at the tail so it follows the screen's own tooltips, and only on the brewing tab
        // when canCyclePotionVariants is true.
        if (!L4JAddonsConfig.legacyPotionCreativeStorage() || !LegacyPotionCreativeInventory.canCyclePotionVariants() || !l4jaddons$isBrewingTab()) return;
        renderer.add(LegacyPotionCreativeInput.CYCLE_POTION_LEVEL, () -> Component.translatable("key.l4jaddons.cycle_potion_level"));
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$cyclePotionVariantByKey(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // Skipped while the search box has focus, so the cycle key can still be typed into the
        // search text.
        if (!L4JAddonsConfig.legacyPotionCreativeStorage() || searchBox.isFocused() || !l4jaddons$isBrewingTab() || !LegacyPotionCreativeInput.matches(event)) return;
        // A false result lets the original keyPressed run, so a press that cycled nothing still
        // reaches the screen.
        if (l4jaddons$cyclePotionVariants()) cir.setReturnValue(true);
    }

    @Inject(method = "bindingStateTick", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$cyclePotionVariantByController(BindingState state, CallbackInfo ci) {
        // The justPressed check limits cycling to the moment of the press, so holding the binding
        // does not cycle on every tick.
        if (!L4JAddonsConfig.legacyPotionCreativeStorage() || !l4jaddons$isBrewingTab() || !LegacyPotionCreativeInput.matches(state) || !state.justPressed) return;
        if (l4jaddons$cyclePotionVariants()) {
            // Blocking the state and cancelling the tick keep the screen's own handling from also
            // acting on this press.
            state.block();
            ci.cancel();
        }
    }

    private boolean l4jaddons$cyclePotionVariants() {
        return LegacyPotionCreativeInventory.cycleAllPotionVariants(displayListing, this::fillCreativeGrid);
    }

    /**
     * A null selected tab, or a title that is not a translatable component, counts as not brewing.
     */
    private boolean l4jaddons$isBrewingTab() {
        return tabList.selected != null
                && tabList.selected.getMessage().getContents() instanceof TranslatableContents contents
                && BREWING_TAB.equals(contents.getKey());
    }
}
