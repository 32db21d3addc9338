// Stand-in for Minecraft's screen: a title, a size and the lifecycle the game drives.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width, height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** The game calls this when the screen opens or the window resizes. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public void render(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {}

    public boolean mouseClicked(double x, double y, int button) {
        return false;
    }

    /** The game leaves the screen, which then hears removed(). */
    public void onClose() {
        // Only calls removed(), so the Gui keeps this screen open, unlike Minecraft, where closing
        // sets the screen to null.
        removed();
    }

    public void removed() {}
}
