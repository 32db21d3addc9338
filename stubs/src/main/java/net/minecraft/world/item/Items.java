// Stand-in for Minecraft's item list: the items the mod and the example use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register("air", new Item());
    public static final Item LANTERN = BuiltInRegistries.ITEM.register("lantern", new BlockItem(Blocks.LANTERN));
    public static final Item SOUL_LANTERN = BuiltInRegistries.ITEM.register("soul_lantern", new BlockItem(Blocks.SOUL_LANTERN));
    public static final Item TORCH = BuiltInRegistries.ITEM.register("torch", new BlockItem(Blocks.TORCH));
    public static final Item STICK = BuiltInRegistries.ITEM.register("stick", new Item());

    private Items() {}
}
