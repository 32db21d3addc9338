// Stand-in for Minecraft's in-game interface: the open screen and the chat lines shown.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    private Screen screen;
    public final List<Component> chat = new ArrayList<>();

    public Screen screen() {
        return screen;
    }

    /** The window's size in GUI pixels. */
    public int width = 960, height = 540;

    /** Opens a screen, laid out for the window, or closes the open one with null. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(width, height);
    }
}
