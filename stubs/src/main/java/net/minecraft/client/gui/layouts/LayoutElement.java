// Stand-in for Minecraft: something placed by a layout.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    void setX(int x);

    void setY(int y);

    int getX();

    int getY();

    int getWidth();

    int getHeight();
}
