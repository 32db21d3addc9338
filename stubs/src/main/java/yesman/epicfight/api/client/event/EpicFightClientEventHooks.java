// Stand-in for Epic Fight's client event hooks.
package yesman.epicfight.api.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import yesman.epicfight.api.client.event.types.registry.RegisterPatchedRenderersEvent;

public final class EpicFightClientEventHooks {
    private EpicFightClientEventHooks() {}

    public static final class Hook<T> {
        private final List<Consumer<T>> listeners = new ArrayList<>();

        public void registerEvent(Consumer<T> listener) {
            listeners.add(listener);
        }

        public void post(T event) {
            listeners.forEach(l -> l.accept(event));
        }
    }

    public static final class Registry {
        public static final Hook<RegisterPatchedRenderersEvent.ModifyEntity> MODIFY_PATCHED_ENTITY = new Hook<>();

        private Registry() {}
    }
}
