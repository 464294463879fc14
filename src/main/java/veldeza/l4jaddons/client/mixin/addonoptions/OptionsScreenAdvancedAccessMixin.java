/*
 * Gives a legacy options screen an advanced options screen whenever its section defines one and
 * the constructor left that field null.
 */
package veldeza.l4jaddons.client.mixin.addonoptions;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import wily.legacy.client.screen.OptionsScreen;

@Mixin(OptionsScreen.class)
abstract class OptionsScreenAdvancedAccessMixin {
    @Shadow
    public Screen advancedOptionsScreen;

    /**
     * Runs at the end of the constructor, so any screen the constructor assigned is kept and only
     * a null field is filled.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/gui/screens/Screen;Lwily/legacy/client/screen/OptionsScreen$Section;)V", at = @At("TAIL"))
    private void l4jaddons$keepAdvancedShortcut(Screen parent, OptionsScreen.Section section, CallbackInfo ci) {
        if (advancedOptionsScreen == null && section.advancedSection().isPresent()) {
            // Built with this screen as its parent, so backing out of the advanced screen returns
            // here.
            advancedOptionsScreen = section.advancedSection().get().build((Screen) (Object) this);
        }
    }
}
