/*
 * Exposes PanelBackgroundScreen's private panel field, so the load-save mixin can size its panel
 * and place widgets relative to it.
 */
package veldeza.l4jaddons.client.mixin.rekindledmenus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.PanelBackgroundScreen;

@Mixin(PanelBackgroundScreen.class)
public interface PanelBackgroundScreenAccessor {
    @Accessor("panel")
    Panel l4jaddons$panel();
}
