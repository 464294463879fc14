/*
 * Mixin-generated getters that expose the sign edit screen's private message lines, current line
 * index and sign text field to code outside the screen.
 */
package veldeza.l4jaddons.client.mixin.keyboard;

import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractSignEditScreen.class)
public interface AbstractSignEditScreenAccessor {
    @Accessor("messages")
    String[] l4jaddons$getMessages();

    @Accessor("line")
    int l4jaddons$getLine();

    @Accessor("signField")
    TextFieldHelper l4jaddons$getSignField();
}
