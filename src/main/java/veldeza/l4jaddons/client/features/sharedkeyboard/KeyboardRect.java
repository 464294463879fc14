/*
 * Holds a rectangle in screen pixels as a top-left corner plus a size, all fixed when it is built.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

/**
 * A rectangle in screen pixels.
 */
public final class KeyboardRect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public KeyboardRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
