package veldeza.l4jaddons.client.features.sharedkeyboard;

/**
 * Where the keyboard's base design space lands on screen: its top-left corner in screen pixels
 * and the scale from base units to pixels. The drawn size is passed in but only the corner and
 * scale are read back.
 */
public final class KeyboardFrame {
    public final int left;
    public final int top;
    public final double scale;

    public KeyboardFrame(int left, int top, int width, int height, double scale) {
        this.left = left;
        this.top = top;
        this.scale = scale;
    }
}
