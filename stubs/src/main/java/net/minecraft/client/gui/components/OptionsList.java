// Stand-in for Minecraft's options list: the options in the order they were added.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.OptionInstance;

public class OptionsList {
    private final List<OptionInstance<?>> options = new ArrayList<>();

    public void addSmall(OptionInstance<?>... added) {
        options.addAll(List.of(added));
    }

    public List<OptionInstance<?>> options() {
        return options;
    }
}
