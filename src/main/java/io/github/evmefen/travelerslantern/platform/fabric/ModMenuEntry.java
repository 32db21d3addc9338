package io.github.evmefen.travelerslantern.platform.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import io.github.evmefen.travelerslantern.ConfigHook;

/**
 * Mod Menu's link from this mod's entry to its config screen.
 */
public final class ModMenuEntry implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ConfigHook.create must take the parent screen, matching the factory's one method.
        return ConfigHook::create;
    }
}
