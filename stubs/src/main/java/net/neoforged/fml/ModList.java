// Stand-in for NeoForge's mod list, as the host sets it.
package net.neoforged.fml;

import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static ModList instance;
    private final List<IModInfo> mods;

    public ModList(List<IModInfo> mods) {
        this.mods = mods;
    }

    public static ModList get() {
        return instance;
    }

    public static void set(ModList list) {
        instance = list;
    }

    public boolean isLoaded(String id) {
        return mods.stream().anyMatch(m -> m.getModId().equals(id));
    }

    public List<IModInfo> getMods() {
        return mods;
    }
}
