// Stand-in for Minecraft: the mouse; in game it is grabbed (the cursor is hidden and turns the camera).
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed;

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    public void grabMouse() {
        mouseGrabbed = true;
    }

    public void releaseMouse() {
        mouseGrabbed = false;
    }
}
