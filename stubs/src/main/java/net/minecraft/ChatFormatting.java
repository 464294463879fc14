// Stand-in for Minecraft: text formatting codes.
package net.minecraft;

public enum ChatFormatting {
    BOLD, ITALIC, GRAY, WHITE, YELLOW
}
