/*
 * Mixin-generated getter for TextFieldHelper's private supplier of the current text, so callers
 * can read the string being edited.
 */
package veldeza.l4jaddons.client.mixin.keyboard;

import java.util.function.Supplier;

import net.minecraft.client.gui.font.TextFieldHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TextFieldHelper.class)
public interface TextFieldHelperAccessor {
    @Accessor("getMessageFn")
    Supplier<String> l4jaddons$getMessageFn();
}
