// Stand-in for Minecraft's mouse: whether the game holds it.
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed;

    /**
     * Grabs even when the window is unfocused, whereas the game's handler does nothing then.
     */
    public void grabMouse() {
        mouseGrabbed = true;
    }

    public void releaseMouse() {
        mouseGrabbed = false;
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }
}
