package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.client.DynamicLight;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.server.Belt;
import io.github.evmefen.travelerslantern.server.Lights;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Scenes for the belt worn in a Curios accessory slot.
 */
final class CuriosScenes {
    private CuriosScenes() {}

    static void reset(Minecraft mc) {
        BeltAccessory a = BeltAccessory.get();
        // Only with an accessory installed; the belt slot is emptied on the server thread.
        if (a != null) server(mc, a::take);
    }

    /**
     * @param t the ticks this scene has been running
     */
    static void tick(Minecraft mc, int t) {
        BeltAccessory a = BeltAccessory.get();
        String p = Director.name(mc);

        // Without an accessory, the scene fails once at tick 5 and does nothing else.
        if (a == null) {
            if (t == 5) Director.check("slot", false, "no accessory installed: "
                + "run with the curios addon");
            return;
        }
        switch (t) {

            // The accessory slot exists on the server and the client.
            case 5 -> {
                // Cleared so the check at tick 40 sees the hint shown by the key press at tick 22.
                Config.get().slotHintShown = false;
                Director.onServer(mc, "slot", sp -> a.has(sp),
                    sp -> "server: belt slot " + a.has(sp) + ", client: "
                        + a.has(mc.player));
                Director.check("slot_client",
                    a.has(mc.player) && BeltClient.keyIdle(mc.player),
                    "client belt slot " + a.has(mc.player));
                // Baseline for hang_sound at tick 20, which wants exactly one more sound.
                sounds = Belt.sounds;
            }
            // The command: it lands in the slot, not the hand.
            case 8 -> Director.cmd(mc, "execute as " + p + " run travelerslantern");

            case 20 -> {
                expect(mc, a, "command_hangs", 2, "lantern", true);
                Director.check("hang_sound", Belt.sounds == sounds + 1,
                    (Belt.sounds - sounds) + " sounds");
            }

            // The key leaves the lantern in the accessory slot.
            case 22 -> KeyMapping.click(Keys.TOGGLE.getDefaultKey());

            case 40 -> {
                expect(mc, a, "key_idle", 2, "lantern", true);
                // Pressing the key shows the one-time slot hint.
                Director.check("hint", Config.get().slotHintShown,
                    "the one-time hint was shown: "
                        + Config.get().slotHintShown);
                // Baseline for the draw count checked at tick 70.
                drawn = BeltLayer.drawnLocal;
            }

            // Drawn and lit while the slot is shown.
            case 70 -> {
                Director.check("drawn", BeltLayer.drawnLocal > drawn
                        && !BeltClient.lookOf(mc.player).isEmpty(),
                    (BeltLayer.drawnLocal - drawn) + " draws");
                Director.lightChecks(mc, "lit", false);
            }

            case 72 -> a.testHide(mc.player, true);
            // Baseline taken four ticks after hiding; from here to tick 92 no draw may be counted.
            case 76 -> drawn = BeltLayer.drawnLocal;

            // The slot kept the lantern and stopped drawing it. The
            // light stays on, it sits in the same slot.
            case 92 -> {
                Director.check("hidden", BeltLayer.drawnLocal == drawn
                        && BeltClient.lookOf(mc.player).isEmpty(),
                    (BeltLayer.drawnLocal - drawn) + " draws with the slot set to hidden");
                Director.check("hidden_still_lit", !BeltClient.beltOf(mc.player).isEmpty()
                        && DynamicLight.active(),
                    "light " + DynamicLight.active());
                a.testHide(mc.player, false);
                drawn = BeltLayer.drawnLocal;
            }
            case 105 -> {
                Director.check("shown_again", BeltLayer.drawnLocal > drawn,
                    (BeltLayer.drawnLocal - drawn) + " draws");
                // Baseline for silent_moves at tick 150.
                sounds = Belt.sounds;
            }

            // Five put into the belt slot: one stays worn, none is lost.
            case 108 -> server(mc, sp -> {
                a.take(sp);
                // Tick 120 then wants six lanterns in all, with exactly one worn and the own slot
                // empty.
                a.insert(sp, new ItemStack(Items.LANTERN, 5));
            });
            // The 7 here and below is the six lanterns plus the soul lantern set at tick 122.
            case 120 -> expect(mc, a, "stack_trimmed", 6, "lantern", true);

            // A soul lantern in the player's own slot while the belt
            // slot is taken.
            case 122 -> server(mc, sp -> BeltSlot.set(sp, new ItemStack(Items.SOUL_LANTERN)));

            // The belt slot is occupied: the own slot ends up empty and
            // no lantern is lost.
            case 134 -> expect(mc, a, "move_occupied", 7, "lantern", true);

            // With the belt slot free the soul lantern moves over from
            // the own slot.
            case 136 -> server(mc, sp -> {
                a.take(sp);
                // The belt slot is emptied first, so the soul lantern has a free slot to move to.
                BeltSlot.set(sp, new ItemStack(Items.SOUL_LANTERN));
            });
            case 150 -> {
                expect(mc, a, "move_free", 7, "soul_lantern", true);
                Director.check("silent_moves", Belt.sounds == sounds,
                    (Belt.sounds - sounds) + " sounds from moving lanterns between slots");
                sounds = Belt.sounds;
            }

            // The command again takes the lantern off.
            case 152 -> Director.cmd(mc, "execute as " + p + " run travelerslantern");

            // Off: the belt slot is empty, one sound, and no light on the
            // client or the server.
            case 175 -> {
                // With on false the worn id is ignored, so the empty string only fills the
                // parameter.
                expect(mc, a, "command_takes_off", 7, "", false);
                Director.check("off_sound", Belt.sounds == sounds + 1,
                    (Belt.sounds - sounds) + " sounds");
                Director.check("client_off", BeltClient.beltOf(mc.player).isEmpty()
                        && !DynamicLight.active(),
                    "client " + BeltClient.beltOf(mc.player));
                Director.onServer(mc, "no_light",
                    sp -> Lights.cellOf(sp.getUUID()) == null,
                    sp -> Lights.status());
            }
        }
    }

    /**
     * Wears a lantern by clicking it into the belt slot of the Curios
     * screen.
     */
    static void menuTick(Minecraft mc, int t) {
        BeltAccessory a = BeltAccessory.get();
        if (a == null) {
            if (t == 5) Director.check("slot", false, "no accessory installed: "
                + "run with the curios addon");
            return;
        }
        if (t == 5) {
            // Press the Curios open key.
            for (KeyMapping k : mc.options.keyMappings) {
                // Clicks every mapping whose name contains both words, not just the first.
                if (k.getName().contains("curios") && k.getName().contains("open")) {
                    KeyMapping.click(k.getDefaultKey());
                }
            }
        }
        // Pick the lantern up at tick 25 and put it into the belt slot
        // at tick 30.
        if (t == 25 || t == 30) {
            var menu = mc.player.containerMenu;
            int from = -1, to = -1;
            for (int i = 0; i < menu.slots.size(); i++) {
                Slot s = menu.slots.get(i);
                // from is the first lantern in the player's own inventory; to is the first empty
                // Curios slot that accepts a lantern, matched by class name.
                if (from < 0 && s.container == mc.player.getInventory()
                        && Lanterns.is(s.getItem())) from = i;
                if (to < 0 && s.getClass().getSimpleName().equals("CurioSlot")
                        && !s.hasItem() && s.mayPlace(new ItemStack(Items.LANTERN))) to = i;
            }
            if (t == 25) {
                Director.still(mc, "menu_open");
                Director.check("menu_slot", menu != mc.player.inventoryMenu && from >= 0
                        && to >= 0, "menu " + menu.getClass().getSimpleName()
                        + ", lantern in slot " + from + ", belt slot " + to);
                // Kept for tick 30, when the lantern is on the cursor; -1 means no slot was found
                // and nothing is clicked.
                target = to;
                if (from >= 0) click(mc, menu, from);
            } else if (target >= 0) {
                click(mc, menu, target);
            }
        }
        if (t == 50) {
            expect(mc, a, "menu_wears", 2, "lantern", true);
            // Nothing left on the cursor.
            Director.check("menu_client", !BeltClient.lookOf(mc.player).isEmpty()
                    && mc.player.containerMenu.getCarried().isEmpty(),
                "client belt " + BeltClient.lookOf(mc.player)
                    + ", cursor " + mc.player.containerMenu.getCarried());
            Director.still(mc, "menu_worn");
        }
        if (t == 55) mc.player.closeContainer();
    }

    /**
     * Set at tick 25 and read at tick 30.
     */
    private static int target = -1;

    private static void click(Minecraft mc, AbstractContainerMenu m, int slot) {
        // Button 0 with PICKUP is a left click: the first picks the stack up, the second puts it
        // down.
        mc.gameMode.handleContainerInput(m.containerId, slot, 0,
            ContainerInput.PICKUP, mc.player);
    }

    /**
     * The death scenes: the lantern is worn, then the player is killed.
     *
     * @param s which of the two death scenes
     * @param t the ticks this scene has been running
     */
    static void deathTick(Minecraft mc, String s, int t) {
        BeltAccessory a = BeltAccessory.get();
        if (a == null) {
            if (t == 5) Director.check("slot", false, "no accessory installed: "
                + "run with the curios addon");
            return;
        }
        if (t == 8) Director.cmd(mc, "execute as " + Director.name(mc) + " run travelerslantern");
        if (t == 22) expect(mc, a, "worn", 2, "lantern", true);
        if (t == 25) Director.cmd(mc, "kill " + Director.name(mc));
        // Only curios_death checks the drop here; curios_keep is checked after the respawn.
        if (t == 32 && s.equals("curios_death")) {
            // Both lanterns lie at the death spot.
            Director.onServer(mc, "dropped",
                sp -> Director.droppedLanterns(sp) == 2 && total(sp, a) == 2,
                sp -> Director.droppedLanterns(sp) + " lanterns lying at the death spot, "
                    + total(sp, a) + " in all (belt + hand)");
        }
    }

    /**
     * After the respawn: with curios_keep the lantern is still worn,
     * otherwise nothing is copied back.
     */
    static void deathEnd(Minecraft mc, String s) {
        BeltAccessory a = BeltAccessory.get();
        if (a == null) return;
        if (s.equals("curios_keep")) {
            expect(mc, a, "kept", 2, "lantern", true);
        } else {
            // The total still counts dropped lanterns, so 2 means none was lost or duplicated.
            Director.onServer(mc, "none_copied",
                sp -> a.worn(sp).isEmpty() && BeltSlot.get(sp).isEmpty() && total(sp, a) == 2,
                sp -> "respawned: belt " + a.worn(sp)
                    + ", own slot " + BeltSlot.get(sp) + ", " + total(sp, a) + " lanterns in all");
        }
    }

    /**
     * @param on whether a lantern of the requested shape must hang in
     *           the slot
     */
    private static void expect(Minecraft mc, BeltAccessory a, String name,
            int total, String worn, boolean on) {
        Director.onServer(mc, name, sp -> {
            ItemStack s = a.worn(sp);
            // On needs exactly one item whose id path equals worn; off needs an empty slot. The
            // own slot must be empty either way.
            boolean belt = on ? s.getCount() == 1 && id(s).equals(worn) : s.isEmpty();
            return belt && BeltSlot.get(sp).isEmpty() && total(sp, a) == total;
        }, sp -> "belt slot " + a.worn(sp) + ", own slot " + BeltSlot.get(sp)
            + ", " + total(sp, a) + " lanterns in all (want " + total + ")");
    }

    private static String id(ItemStack s) {
        // Path only, so "lantern" matches without its namespace.
        return BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
    }

    private static int sounds;

    private static int drawn;

    private static void server(Minecraft mc, Consumer<ServerPlayer> what) {
        MinecraftServer server = mc.getSingleplayerServer();
        // Needs the integrated server of a single-player world; the player is looked up by UUID on
        // the server thread.
        server.execute(() -> what.accept(server.getPlayerList().getPlayer(mc.player.getUUID())));
    }

    private static int total(ServerPlayer p, BeltAccessory a) {
        var off = p.getOffhandItem();
        var own = BeltSlot.get(p);
        // Counts lanterns in the main inventory, offhand, own slot, belt slot and on the ground,
        // so moves between places leave the sum unchanged.
        return Director.count(p.getInventory().getNonEquipmentItems())
            + (Lanterns.is(off) ? off.getCount() : 0)
            + (Lanterns.is(own) ? own.getCount() : 0)
            + a.worn(p).getCount()
            + Director.droppedLanterns(p);
    }
}
