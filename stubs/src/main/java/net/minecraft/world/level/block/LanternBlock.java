// Stand-in for Minecraft's lantern block, with its hanging property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BooleanProperty.create("hanging");

    public LanternBlock(int light) {
        // Only HANGING here; Minecraft's lantern also carries WATERLOGGED.
        super(false, s -> light, HANGING);
    }
}
