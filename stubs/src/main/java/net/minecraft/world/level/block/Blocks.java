// Stand-in for Minecraft's block list: the blocks the mod and the example use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register("air", new Block(false, 0));
    public static final Block STONE = BuiltInRegistries.BLOCK.register("stone", new Block(true, 0));
    public static final Block COBBLESTONE = BuiltInRegistries.BLOCK.register("cobblestone", new Block(true, 0));
    public static final Block TORCH = BuiltInRegistries.BLOCK.register("torch", new Block(false, 14));
    public static final Block LIGHT = BuiltInRegistries.BLOCK.register("light", new LightBlock());
    public static final Block LANTERN = BuiltInRegistries.BLOCK.register("lantern", new LanternBlock(15));
    public static final Block SOUL_LANTERN = BuiltInRegistries.BLOCK.register("soul_lantern", new LanternBlock(10));

    private Blocks() {}
}
