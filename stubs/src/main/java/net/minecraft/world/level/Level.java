// Stand-in for Minecraft's level: block states in a map, air elsewhere, and a fixed sky light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockAndTintGetter {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** What lies on the ground. */
    public final List<ItemStack> dropped = new ArrayList<>();
    /** The sounds played, for the host to show; nothing is heard. */
    public final List<SoundEvent> played = new ArrayList<>();
    private int skyLight;

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored; Minecraft's uses them for neighbour updates and sending the change to
     * clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) return blocks.remove(pos) != null;
        return !state.equals(blocks.put(pos, state));
    }

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        played.add(sound);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean delayed) {
        played.add(sound);
        volumes.add(volume);
    }

    /** The volumes of the local sounds played. */
    public final List<Float> volumes = new ArrayList<>();

    public void setSkyLight(int level) {
        skyLight = level;
    }

    /**
     * Sky light is the level's one value; block light is the brightest emitter's level less its
     * distance in blocks, as the game's light spreads (walls are not traced).
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // One value for every position; Minecraft's sky light drops under cover.
        if (layer == LightLayer.SKY) return skyLight;
        int most = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet())
            most = Math.max(most, e.getValue().getLightEmission() - e.getKey().distManhattan(pos));
        return most;
    }
}
