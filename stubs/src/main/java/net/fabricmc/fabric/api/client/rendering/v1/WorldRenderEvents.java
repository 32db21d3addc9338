// Stand-in for Fabric API's world render events; END runs once a frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<End> END = new Event<>(ls -> c -> ls.forEach(l -> l.onEnd(c)));

    private WorldRenderEvents() {}

    public interface End {
        void onEnd(WorldRenderContext context);
    }

    /**
     * Has no members here, whereas Fabric API's context exposes the camera and render state.
     */
    public interface WorldRenderContext {}
}
