// Stand-in for Minecraft's key mapping: a name, a default key and the clicks not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private final String category;
    private int clicks;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = new InputConstants.Key(key);
        this.category = category;
        ALL.add(this);
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getDefaultKey() {
        return key;
    }

    /** A press of the key: every mapping on it gets a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping k : ALL) if (k.key.equals(key)) k.clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
