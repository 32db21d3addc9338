/*
 * Client-side view of the worn lantern, plus the work the client does each tick. beltOf decides
 * what lights the world and lookOf decides what is drawn. keyIdle decides whether the toggle key
 * sends a command or only shows a one-time hint. tick drives DynamicLight first. It then tells the
 * server the light mode by chat command whenever the player object or the mode changes, and turns
 * each buffered key press into a command.
 */
package io.github.evmefen.travelerslantern.client;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.server.Belt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The belt as the client sees it, and the client tick: the toggle key, the join word and the light. */
public final class BeltClient {
    private BeltClient() {}

    /** The player the join word was sent for, and the light mode it told the server. */
    private static LocalPlayer joined;
    /**
     * Compared with mode() on every tick. joined is cleared when there is no player, so on the
     * next join the mode is always sent again.
     */
    private static String told;

    /** The lantern the client sees worn, as the server sees it: the accessory's, else the body slot's. */
    public static ItemStack beltOf(Player player) {
        return Belt.get(player);
    }

    /** What is drawn: the accessory's look (empty when its slot is hidden), else the body slot's lantern. */
    public static ItemStack lookOf(Player player) {
        // The accessory's look wins when it gives one; a null look falls through to the body slot.
        if (BeltAccessory.active(player)) {
            ItemStack look = BeltAccessory.get().look(player);
            if (look != null) return look;
        }
        ItemStack own = BeltSlot.get(player);
        return Lanterns.is(own) ? own : ItemStack.EMPTY;
    }

    /**
     * With an accessory belt the key leaves the belt to its slot: idle while the slot holds a
     * lantern, and otherwise unless it has the free lantern to take off or bring back.
     */
    public static boolean keyIdle(Player player) {
        // Without an accessory belt the key always acts.
        if (!BeltAccessory.active(player)) return false;
        // Idle whenever the accessory slot holds anything. With that slot empty, the key still
        // acts if freeLantern is on or the body slot holds a lantern.
        return !BeltAccessory.get().worn(player).isEmpty()
                || !Config.get().freeLantern && !Lanterns.is(BeltSlot.get(player));
    }

    /** The light mode the server is told: its block light is needed unless this client lights smoothly. */
    static String mode() {
        Config c = Config.get();
        // With clientLight off the mode is "off". Otherwise smoothLight chooses: on gives
        // "smooth", off gives "block".
        return !c.clientLight ? "off" : c.smoothLight ? "smooth" : "block";
    }

    public static void tick(Minecraft mc) {
        // Runs even when there is no player, so lights from a level that is gone are cleared and
        // their terrain redrawn.
        DynamicLight.tick(mc);
        if (mc.player == null) {
            joined = null;
            return;
        }
        // On joining a world, and whenever the light mode changes, the server hears it.
        if (mc.player != joined || !mode().equals(told)) {
            joined = mc.player;
            told = mode();
            mc.player.connection.sendCommand("travelerslantern client " + told);
        }
        // consumeClick drains one buffered press per loop, so several presses within one tick each
        // act.
        while (Keys.TOGGLE.consumeClick()) {
            if (!keyIdle(mc.player)) {
                mc.player.connection.sendCommand("travelerslantern");
            } else if (!Config.get().slotHintShown) {
                // Shown once ever, so the setting is saved.
                mc.player.displayClientMessage(Component.literal(
                        "Your lantern hangs in the belt slot: put it in or take it out there."), false);
                Config.get().slotHintShown = true;
                Config.save();
            }
        }
    }
}
