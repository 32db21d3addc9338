// Stand-in for NeoForge's mod container: the mod's id and the extension points it registers.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> T getCustomExtension(Class<T> point) {
        // Gives null when nothing is registered, where NeoForge returns an Optional.
        return point.cast(extensions.get(point));
    }
}
