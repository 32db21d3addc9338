// Stand-in for Minecraft's invisible light block, which emits its level.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    public LightBlock() {
        // Only LEVEL here; Minecraft's light block also carries WATERLOGGED.
        super(false, (BlockState s) -> s.getValue(LEVEL), LEVEL);
    }
}
