// Stand-in for Epic Fight's player renderer: the patched layers by the vanilla layer class they replace.
package yesman.epicfight.client.renderer.patched.entity;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

public class PPlayerRenderer extends PatchedEntityRenderer {
    public final Map<Class<?>, PatchedLayer<?, ?, ?, ?>> patchedLayers = new HashMap<>();

    public void addPatchedLayerAlways(Class<?> vanillaLayer, PatchedLayer<?, ?, ?, ?> layer) {
        patchedLayers.put(vanillaLayer, layer);
    }
}
