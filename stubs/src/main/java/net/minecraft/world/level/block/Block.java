// Stand-in for Minecraft's block type: whether it renders solid, its light emission and its properties.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final boolean solid;
    private final ToIntFunction<BlockState> light;
    private final List<Property<?>> properties;
    private final BlockState defaultState;

    public Block(boolean solid, ToIntFunction<BlockState> light, Property<?>... properties) {
        this.solid = solid;
        this.light = light;
        this.properties = List.of(properties);
        // A single state is made whatever the properties; Minecraft's builds one state per
        // combination of property values.
        this.defaultState = new BlockState(this);
    }

    public Block(boolean solid, int light) {
        this(solid, s -> light);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public List<Property<?>> properties() {
        return properties;
    }

    public boolean solid() {
        return solid;
    }

    public int lightEmission(BlockState state) {
        return light.applyAsInt(state);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
