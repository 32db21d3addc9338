package io.github.evmefen.travelerslantern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Items that can go on the belt: block items of any lantern block. */
public final class Lanterns {
    private Lanterns() {}

    /**
     * Null and empty stacks are never lanterns; any block item whose block is a LanternBlock or a
     * subclass counts.
     */
    public static boolean is(ItemStack s) {
        return s != null && !s.isEmpty()
                && s.getItem() instanceof BlockItem b
                && b.getBlock() instanceof LanternBlock;
    }

    /** The lantern's block state, set to hanging where the block has that property. */
    public static BlockState hanging(ItemStack s) {
        // The cast expects a stack for which is() holds; any other item throws ClassCastException.
        BlockState st = ((BlockItem) s.getItem()).getBlock().defaultBlockState();
        return st.hasProperty(LanternBlock.HANGING) ? st.setValue(LanternBlock.HANGING, true) : st;
    }

    public static float[] color(ItemStack s) {
        return colourOf(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath());
    }

    public static float[] flame(BlockState state) {
        return colourOf(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath());
    }

    // Flame colour from the registry path, shared by items and blocks so both agree.
    private static float[] colourOf(String id) {
        if (id.contains("soul")) return new float[] {0.35f, 0.9f, 0.95f};
        if (id.contains("copper")) return new float[] {0.5f, 0.95f, 0.55f};
        return new float[] {1.0f, 0.78f, 0.4f};
    }

    public static int light(ItemStack s) {
        // Light emission of the hanging block state, clamped to 0..15.
        return Math.max(0, Math.min(15, hanging(s).getLightEmission()));
    }
}
