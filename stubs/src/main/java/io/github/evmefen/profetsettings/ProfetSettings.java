// Stand-in for the settings library's entry: the registered mods and their screens.
package io.github.evmefen.profetsettings;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModList;

public final class ProfetSettings {
    private static final Map<String, ModDef> MODS = new LinkedHashMap<>();

    private ProfetSettings() {}

    public static void register(ModDef def) {
        MODS.put(def.id, def);
    }

    public static ProfetSettingsScreen screen(Screen parent, String id) {
        ModDef def = MODS.get(id);
        if (def == null) throw new IllegalStateException("no settings registered for " + id);
        return new ProfetSettingsScreen(parent, def);
    }

    /** The version the running loader reports for the mod, or "" when it gives none. */
    public static String modVersion(String id) {
        if (FabricLoader.getInstance() != null) return FabricLoader.getInstance().getModContainer(id)
                .map(c -> c.getMetadata().getVersion()).map(v -> v.getFriendlyString()).orElse("");
        if (ModList.get() != null) return ModList.get().getMods().stream().filter(m -> m.getModId().equals(id))
                .map(m -> m.getVersion()).filter(Objects::nonNull).map(Object::toString).findFirst().orElse("");
        return "";
    }
}
