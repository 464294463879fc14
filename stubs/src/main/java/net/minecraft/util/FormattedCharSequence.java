// Stand-in for Minecraft: a run of styled text, as drawn (here only its plain string and style).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {
    public static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }

    @Override
    public String toString() {
        return text;
    }
}
