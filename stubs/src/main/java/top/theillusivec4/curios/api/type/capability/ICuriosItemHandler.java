// Stand-in for Curios' per-entity inventory: its slot types by name.
package top.theillusivec4.curios.api.type.capability;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> handlers = new LinkedHashMap<>();

    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(handlers.get(identifier));
    }

    public void add(ICurioStacksHandler handler) {
        handlers.put(handler.getIdentifier(), handler);
    }
}
