/*
 * Opens this mod's settings screen by passing the parent screen and the travelers_lantern id to
 * ProfetSettings.
 */
package io.github.evmefen.travelerslantern;

import io.github.evmefen.profetsettings.ProfetSettings;

import net.minecraft.client.gui.screens.Screen;

/** Builds the config screen through ProfetSettings. */
public final class ConfigHook {
    private ConfigHook() {}

    public static Screen create(Screen parent) {
        return ProfetSettings.screen(parent, "travelers_lantern");
    }
}
