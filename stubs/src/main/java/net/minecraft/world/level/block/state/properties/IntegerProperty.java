// Stand-in for Minecraft's integer block state property; a block starts at its maximum.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, int max) {
        super(name, max);
    }

    public static IntegerProperty create(String name, int min, int max) {
        // min is dropped unchecked; Minecraft rejects a negative min or a max not above it.
        return new IntegerProperty(name, max);
    }
}
