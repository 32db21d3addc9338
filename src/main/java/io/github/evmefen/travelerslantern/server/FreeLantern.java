package io.github.evmefen.travelerslantern.server;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The free lantern: while enabled, a vanilla lantern is put on an empty belt. It is removed again when the player
 * takes it off or the belt is otherwise occupied.
 *
 * <p>The state is kept in entity tags and reconciled every tick rather than driven by events.
 */
public final class FreeLantern {

    /** A player carrying this is still wearing the free lantern. */
    public static final String WORN = "travelers_lantern.free";

    /** The player took the lantern off, so the free one is not given again. */
    public static final String OFF = "travelers_lantern.off";

    /** Set by {@link #offerAgain()}; cleared in the same step as {@link #takeOffer()} reads it. */
    private static final AtomicBoolean offerAgain = new AtomicBoolean();

    private FreeLantern() {}

    public static void offerAgain() {
        offerAgain.set(true);
    }

    /** Returns whether an offer was pending, and clears it. */
    static boolean takeOffer() {
        return offerAgain.getAndSet(false);
    }

    /** Whether the player has taken the lantern off. */
    static boolean takenOff(ServerPlayer player) {
        return tags(player).contains(OFF);
    }

    /** Forget a take-off. */
    static void forgetTakeOff(ServerPlayer player) {
        player.removeTag(OFF);
    }

    private static Set<String> tags(ServerPlayer player) {
        return player.entityTags();
    }

    public static boolean worn(ServerPlayer player) {
        return tags(player).contains(WORN);
    }

    /**
     * The belt slot is empty or holds the free lantern, and any external accessory belt has nothing worn.
     */
    static boolean beltFree(ServerPlayer player) {
        BeltAccessory accessory = BeltAccessory.get();
        // A belt holding the free lantern still counts as free, so wearing it does not by itself
        // trigger removal.
        return (BeltSlot.get(player).isEmpty() || worn(player))
                && (accessory == null || !accessory.has(player) || accessory.worn(player).isEmpty());
    }

    /** The reconciliation, run in the server tick. Idempotent: holds the state, does not fire an edge. */
    static void tick(ServerPlayer player) {
        // Dead players are left alone, so the belt is neither filled nor cleared while dead.
        if (!player.isAlive()) {
            return;
        }
        // Dropping the tag once another item is on the belt keeps remove from clearing that item.
        if (worn(player) && !Lanterns.is(BeltSlot.get(player))) {
            // The lantern is no longer on the belt, so the tag goes with it.
            player.removeTag(WORN);
        }
        boolean wanted =
                Config.get().freeLantern && !tags(player).contains(OFF) && beltFree(player);
        // Acts only when the tag and the wanted state differ, so repeated ticks change nothing.
        if (worn(player) && !wanted) {
            remove(player);
        } else if (!worn(player) && wanted) {
            give(player);
        }
    }

    static void give(ServerPlayer player) {
        // Giving the lantern always clears any earlier take-off.
        player.removeTag(OFF);
        BeltSlot.set(player, new ItemStack(Items.LANTERN));
        player.addTag(WORN);
    }

    static void remove(ServerPlayer player) {
        // Clears the slot whatever it holds; tick calls this only while the WORN tag is present.
        BeltSlot.set(player, ItemStack.EMPTY);
        player.removeTag(WORN);
    }

    /** The player took the lantern off by hand, so the free one must not come back. */
    static void tookOff(ServerPlayer player) {
        // While the feature is disabled, a take-off is not recorded and so does not block a later
        // offer.
        if (Config.get().freeLantern) {
            player.addTag(OFF);
        }
    }

    /** Copies the free-lantern tags from one player instance to another. */
    public static void carryOver(ServerPlayer from, ServerPlayer to) {
        // Only adds tags; tags already on the target player are kept.
        for (String tag : new String[] {OFF, WORN})
            if (tags(from).contains(tag)) {
                to.addTag(tag);
            }
    }
}
