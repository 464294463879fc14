// Stand-in for Minecraft: the contents of literal text.
package net.minecraft.network.chat.contents;

public interface PlainTextContents extends ComponentContents {
    record LiteralContents(String text) implements PlainTextContents {
    }
}
