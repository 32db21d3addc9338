/*
 * Runs the belt on the server. The command toggles the worn lantern, sets the free-lantern option
 * or records a client's light mode. Each server tick first consumes any pending free-lantern
 * offer, then settles and ticks every player's belt, and then updates the light blocks. Per-player
 * light modes and join greetings live in two static collections keyed by UUID, which forget clears
 * on leaving. The counters and last hint key are public so the demo can read them.
 */
package io.github.evmefen.travelerslantern.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The belt on the server: the {@code /travelerslantern} command, the join hints and the
 * reconciliation run each server tick.
 */
public final class Belt {
    /** Hang and take-off sounds played. */
    public static int sounds;
    /** Join hints sent, and the key of the last one. */
    public static int hints;
    /**
     * Null until the first hint is sent. After that it holds "taken" or "off_hint".
     */
    public static String hint;

    /** The light mode each client said it uses; see {@link Lights}. */
    private static final Map<UUID, String> modes = new HashMap<>();
    /** Players whose join was answered, so each join gets one hint at most. */
    private static final Set<UUID> greeted = new HashSet<>();

    private Belt() {}

    /**
     * /travelerslantern alone toggles the lantern for the running player. "free <bool>" sets the
     * option and needs no player. "client <word>" records a one-word light mode.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("travelerslantern")
                .executes(c -> toggle(c.getSource().getPlayerOrException()))
                .then(Commands.literal("free").then(Commands.argument("on", BoolArgumentType.bool())
                        .executes(c -> free(BoolArgumentType.getBool(c, "on")))))
                .then(Commands.literal("client").then(Commands.argument("mode", StringArgumentType.word())
                        .executes(c -> client(c.getSource().getPlayerOrException(), StringArgumentType.getString(c, "mode"))))));
    }

    /** The worn lantern: the accessory's when it holds one, else a lantern in the body slot, else empty. */
    public static ItemStack get(Player player) {
        // The accessory is checked first, so a lantern there wins over one in the body slot. A
        // non-lantern in the body slot reads as empty.
        if (BeltAccessory.active(player)) {
            ItemStack s = BeltAccessory.get().worn(player);
            if (!s.isEmpty()) return s;
        }
        ItemStack own = BeltSlot.get(player);
        return Lanterns.is(own) ? own : ItemStack.EMPTY;
    }

    /** Takes the worn lantern off, or hangs one from the hands or the inventory. */
    static int toggle(ServerPlayer player) {
        // A worn lantern is always taken off rather than swapped. The command returns 1 for
        // success and 0 when nothing was hung.
        if (!get(player).isEmpty()) {
            takeOff(player);
            return 1;
        }
        ItemStack from = carried(player);
        if (from.isEmpty()) {
            // Nothing to hang: the free lantern comes back when its option is on.
            if (Config.get().freeLantern && FreeLantern.beltFree(player)) {
                FreeLantern.give(player);
                sound(player, SoundEvents.LANTERN_PLACE);
            } else {
                player.sendSystemMessage(Component.literal("You have no lantern to hang on your belt."));
            }
            return 0;
        }
        // One lantern of the stack goes on; the rest stays where it was.
        ItemStack one = from.split(1);
        // Insertion into the accessory is tried only when it is active. Otherwise, or if it
        // refuses, the body slot is used, but only while it is empty.
        boolean hung = BeltAccessory.active(player) && BeltAccessory.get().insert(player, one);
        if (!hung && BeltSlot.get(player).isEmpty()) {
            BeltSlot.set(player, one);
            hung = true;
        }
        if (!hung) {
            // Puts the split lantern back, so a refused hang leaves the stack at its original
            // size.
            from.grow(1);
            player.sendSystemMessage(Component.literal("Your belt is taken."));
            return 0;
        }
        sound(player, SoundEvents.LANTERN_PLACE);
        return 1;
    }

    private static void takeOff(ServerPlayer player) {
        // Removal order mirrors get: the free lantern first, then the accessory's lantern, then
        // the body slot.
        if (FreeLantern.worn(player)) {
            // The free lantern vanishes rather than going into the inventory.
            FreeLantern.remove(player);
            FreeLantern.tookOff(player);
        } else if (BeltAccessory.active(player) && !BeltAccessory.get().worn(player).isEmpty()) {
            player.getInventory().add(BeltAccessory.get().take(player));
        } else {
            // The slot's stack goes to the inventory before the slot is emptied.
            player.getInventory().add(BeltSlot.get(player));
            BeltSlot.set(player, ItemStack.EMPTY);
        }
        sound(player, SoundEvents.LANTERN_BREAK);
    }

    /** The first lantern in the main hand, the offhand, then the inventory; empty when there is none. */
    private static ItemStack carried(ServerPlayer player) {
        // Main hand, then offhand, then the inventory's non-equipment slots. The first lantern
        // found wins, so the held one is preferred.
        List<ItemStack> places = new ArrayList<>();
        places.add(player.getItemBySlot(EquipmentSlot.MAINHAND));
        places.add(player.getItemBySlot(EquipmentSlot.OFFHAND));
        places.addAll(player.getInventory().getNonEquipmentItems());
        // Returns the stack from its slot, not a copy, which is why toggle's split and grow change
        // the inventory directly.
        return places.stream().filter(Lanterns::is).findFirst().orElse(ItemStack.EMPTY);
    }

    private static void sound(ServerPlayer player, SoundEvent sound) {
        // A null player argument plays the sound to every nearby player, the wearer included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1f, 1f);
        sounds++;
    }

    /** Sets the free lantern option as the settings screen does, and saves. */
    static int free(boolean on) {
        // Only an off-to-on change offers the lantern again.
        if (on && !Config.get().freeLantern) FreeLantern.offerAgain();
        Config.get().freeLantern = on;
        Config.save();
        return 1;
    }

    /** A client's light mode, sent on joining and when it changes; the first after a join gets a hint. */
    static int client(ServerPlayer player, String mode) {
        modes.put(player.getUUID(), mode);
        // HashSet.add returns false for a player already greeted, so later mode reports only
        // update the map.
        if (!greeted.add(player.getUUID())) return 1;
        if (player.isSpectator() || !Config.get().freeLantern) return 1;
        ItemStack own = BeltSlot.get(player);
        // Another item in the body slot keeps the free lantern off whatever the player did.
        String key = !own.isEmpty() && !Lanterns.is(own) ? "taken"
                : FreeLantern.takenOff(player) ? "off_hint" : null;
        if (key == null) return 1;
        hint = key;
        hints++;
        player.sendSystemMessage(Component.literal(key.equals("off_hint")
                ? "Your free lantern is off: press the belt key or type /travelerslantern to hang it again."
                : "Your belt slot holds another item, so the free lantern can't hang there."));
        return 1;
    }

    /** The light mode the player's client said it uses, or null before it said one. */
    static String mode(ServerPlayer player) {
        return modes.get(player.getUUID());
    }

    /** Forgets the player's join and light mode, as leaving the server does. */
    public static void forget(ServerPlayer player) {
        greeted.remove(player.getUUID());
        modes.remove(player.getUUID());
    }

    /** The server tick: each player's belt is put right, then the light blocks follow. */
    public static void tick(MinecraftServer server) {
        // The offer is taken once per server tick and applied to every online player in the same
        // pass.
        boolean offer = FreeLantern.takeOffer();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (offer) FreeLantern.forgetTakeOff(player);
            // Settling runs before FreeLantern.tick, so the free-lantern logic sees the body slot
            // after any lantern has been moved or trimmed.
            settle(player);
            FreeLantern.tick(player);
        }
        // Lights are updated after all belts, so light blocks follow this tick's worn lanterns.
        Lights.tick(server);
    }

    /**
     * With an accessory belt, an own lantern in the body slot moves there silently, or into the
     * inventory when it is taken, and a stack put there is trimmed back to one.
     */
    private static void settle(ServerPlayer player) {
        // Without an active accessory the body slot is the belt itself, so nothing is moved.
        if (!BeltAccessory.active(player)) return;
        BeltAccessory accessory = BeltAccessory.get();
        ItemStack own = BeltSlot.get(player);
        if (Lanterns.is(own) && !FreeLantern.worn(player)) {
            BeltSlot.set(player, ItemStack.EMPTY);
            // The slot is cleared first. The lantern then goes into the accessory only when the
            // accessory is empty and accepts it, and otherwise into the inventory.
            if (!accessory.worn(player).isEmpty() || !accessory.insert(player, own)) player.getInventory().add(own);
        }
        // Whatever trim gives back beyond the kept lantern goes to the inventory. An empty result
        // means there was nothing to trim.
        ItemStack rest = accessory.trim(player);
        if (!rest.isEmpty()) player.getInventory().add(rest);
    }

    /** Before drops: the free lantern never drops. */
    public static void died(ServerPlayer player) {
        // The free lantern is removed before the drops are gathered, so it cannot land on the
        // ground.
        if (FreeLantern.worn(player)) FreeLantern.remove(player);
    }

    /** The player left the server. */
    public static void left(ServerPlayer player) {
        // Forgetting clears the greeting, so the next join can get a hint again. The player's
        // light is also removed.
        forget(player);
        Lights.remove(player);
    }
}
