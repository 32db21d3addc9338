// Stand-in for Minecraft's block state property: a name and the value a block starts with.
package net.minecraft.world.level.block.state.properties;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final T initial;

    protected Property(String name, T initial) {
        this.name = name;
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public T initial() {
        return initial;
    }
}
