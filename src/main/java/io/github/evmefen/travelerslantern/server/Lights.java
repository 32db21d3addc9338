/*
 * Keeps at most one light block in the world for each wearer, so the lantern lights its
 * surroundings on clients that draw no light of their own. Each tick, entries for players no
 * longer online are cleared first, then every online player's wanted cell and light level are
 * worked out and compared with what the map already holds. A block is written only when that pair
 * changed, and only into air. The map is the sole record of what was placed, which lets remove and
 * clearAll take the blocks back out.
 */
package io.github.evmefen.travelerslantern.server;

import io.github.evmefen.travelerslantern.Lanterns;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block light for wearers whose client does not light smoothly: a light block at the lantern's
 * cell, moved with the wearer and removed when the lantern goes.
 */
public final class Lights {
    /**
     * Record equality covers level, cell and block state, so a wearer who stays in one cell with
     * the same lantern compares equal to the stored entry.
     */
    private record Placed(ServerLevel level, BlockPos cell, BlockState state) {}

    /**
     * Holds an entry only for players whose light block actually went into the world.
     */
    private static final Map<UUID, Placed> placed = new HashMap<>();

    private Lights() {}

    /** The lantern hangs at the hip, this far above the feet. */
    public static final double HIP = 0.6;

    static void tick(MinecraftServer server) {
        // Wearers who are gone lose their light.
        placed.keySet().removeIf(id -> {
            // The entry is read inside the predicate, before removeIf drops it, so clear still has
            // the cell.
            boolean gone = server.getPlayerList().getPlayer(id) == null;
            if (gone) clear(placed.get(id));
            return gone;
        });
        for (ServerPlayer player : server.getPlayerList().getPlayers()) update(player);
    }

    private static void update(ServerPlayer player) {
        ItemStack worn = Belt.get(player);
        // A client that lights smoothly draws its own light.
        boolean wanted = !worn.isEmpty() && player.isAlive() && !"smooth".equals(Belt.mode(player));
        Placed now = null;
        if (wanted) {
            // containing floors each coordinate, so feet at y 64.5 give 65.1 and cell y 65.
            BlockPos cell = BlockPos.containing(player.getX(), player.getY() + HIP, player.getZ());
            now = new Placed(player.level(), cell,
                    Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, Lanterns.light(worn)));
        }
        Placed old = placed.get(player.getUUID());
        // An unchanged light is left as it is, so no block update goes out every tick.
        if (now != null && now.equals(old)) return;
        // The old block goes first, so a change of level in the same cell finds air and can be
        // written again.
        if (old != null) clear(old);
        // Only air is replaced, so no block of the world is lost.
        if (now != null && now.level().getBlockState(now.cell()).isAir()) {
            // Flag 3 both notifies neighbours and sends the change to clients.
            now.level().setBlock(now.cell(), now.state(), 3);
            placed.put(player.getUUID(), now);
        } else {
            // When the cell is not air, the player has no entry, so update tries again on the next
            // tick.
            placed.remove(player.getUUID());
        }
    }

    private static void clear(Placed p) {
        // Only our own light block is taken away.
        if (p.level().getBlockState(p.cell()).is(Blocks.LIGHT)) p.level().setBlock(p.cell(), Blocks.AIR.defaultBlockState(), 3);
    }

    static void remove(ServerPlayer player) {
        // Removing the entry before clearing means a later tick does not try to clear the same
        // cell again.
        Placed p = placed.remove(player.getUUID());
        if (p != null) clear(p);
    }

    /** When the server stops, so no light block is left in the world. */
    public static void clearAll() {
        placed.values().forEach(Lights::clear);
        placed.clear();
    }

    /** The cell lit for that player, or null. */
    public static BlockPos cellOf(UUID player) {
        Placed p = placed.get(player);
        return p == null ? null : p.cell();
    }

    public static String status() {
        // With two lights this reads "2 light blocks at 1, 65, 3 level 15, at 4, 70, 2 level 12",
        // and with none it reads just "0 light blocks".
        return placed.size() + " light blocks" + placed.values().stream()
                .map(p -> " at " + p.cell().toShortString() + " level " + p.state().getValue(LightBlock.LEVEL))
                .collect(Collectors.joining(","));
    }
}
