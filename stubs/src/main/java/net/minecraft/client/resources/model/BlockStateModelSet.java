// Stand-in for Minecraft's models of block states: those the host baked; others have no parts.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    public void put(BlockState state, BlockStateModel model) {
        models.put(state, model);
    }

    public BlockStateModel get(BlockState state) {
        // Minecraft gives unknown states its missing model instead.
        return models.getOrDefault(state, new BlockStateModel(List.of()));
    }
}
