// Stand-in for a block state's model: its parts.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.util.RandomSource;

public record BlockStateModel(List<BlockStateModelPart> parts) {
    public void collectParts(RandomSource random, List<BlockStateModelPart> out) {
        // Adds every part and ignores random, where weighted models pick one.
        out.addAll(parts);
    }
}
