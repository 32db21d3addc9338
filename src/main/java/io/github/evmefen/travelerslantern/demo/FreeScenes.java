/*
 * Scripted checks for the belt lantern that is handed out without an item, each scene driven tick
 * by tick through its t argument. start clears the player, their belt slot and two server tags,
 * then either gives a real lantern (hidden scene) or turns the free option on. A scene method then
 * presses the toggle key, runs commands or forces rejoins at fixed ticks, and judges server state
 * on the server thread through expect, hint and slot. end turns the free option off, shows the
 * lantern again and saves the config. drawn and hintsBefore carry values between ticks of one
 * scene.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.client.BeltSettings;
import io.github.evmefen.travelerslantern.client.DynamicLight;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.server.Belt;
import io.github.evmefen.travelerslantern.server.FreeLantern;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Demo scenes for the free lantern: the toggle key, death, own lanterns, the
 * option, join hints, presets, a hidden lantern and the Curios belt slot.
 */
final class FreeScenes {

	/**
	 * Snapshot of BeltLayer.drawnLocal taken before a step, so a later tick can count the lantern
	 * draws made since.
	 */
	private static int drawn;
	/**
	 * Belt.hints as seen at the first rejoin of a run; -1 until then, so hint counts only hints
	 * sent after that point.
	 */
	private static int hintsBefore;

	private FreeScenes() {}

	static void start(Minecraft mc, String stage) {
		hintsBefore = -1;
		var me = Director.name(mc);
		// Inventory is not kept on death, so the death steps in free show whether a lantern would
		// drop; dropped items are killed and the inventory cleared so items() starts from zero.
		Director.cmd(mc,
			"gamerule keep_inventory false",
			"kill @e[type=item]",
			"clear " + me);
		// Belt slot and tags live on the server, so they are cleared on the server thread with the
		// server's player.
		server(mc, sp -> {
			BeltSlot.set(sp, ItemStack.EMPTY);
			sp.removeTag(FreeLantern.OFF);
			sp.removeTag(FreeLantern.WORN);
		});
		if ("curios_free".equals(stage)) CuriosScenes.reset(mc);
		// The hidden scene gets a real lantern for its key press at tick 2 instead of turning the
		// free option on.
		if ("hidden".equals(stage)) {
			Director.cmd(mc, "give " + me + " lantern 1");
		} else {
			Config.get().freeLantern = true;
		}
	}

	static void end() {
		var cfg = Config.get();
		cfg.freeLantern = false;
		cfg.showLantern = true;
		Config.save();
	}

	static void hidden(Minecraft mc, int t) {
		if (t == 2) key();
		if (t == 20) Config.get().showLantern = false;
		// Counted after hiding at tick 20, so by tick 50 the count must be unchanged while the
		// client still holds a belt lantern.
		if (t == 24) drawn = BeltLayer.drawnLocal;
		if (t == 50) {
			// Light is sampled 0.6 blocks above the player's feet; a hidden lantern must still
			// give at least 12.
			var light = DynamicLight.at(mc.player.getX(),
				mc.player.getY() + 0.6, mc.player.getZ());
			Director.check("not_drawn",
				BeltLayer.drawnLocal == drawn && !BeltClient.beltOf(mc.player).isEmpty(),
				BeltLayer.drawnLocal - drawn + " draws while hidden, belt " + BeltClient.beltOf(mc.player));
			Director.check("still_lit", light >= 12,
				String.format(Locale.ROOT, "light at the hidden lantern's wearer %.2f", light));
			Director.still(mc, "hidden");
		}
		if (t == 55) {
			Config.get().showLantern = true;
			// Counted again after showing, so tick 70 must see draws rise.
			drawn = BeltLayer.drawnLocal;
		}
		if (t == 70) {
			Director.check("drawn_again", BeltLayer.drawnLocal > drawn,
				(BeltLayer.drawnLocal - drawn) + " draws after showing it again");
		}
	}

	static void free(Minecraft mc, int t) {
		var me = Director.name(mc);

		if (t == 2) drawn = BeltLayer.drawnLocal;
		if (t == 15) {
			// expect arguments: lantern on the belt, worn as free, lantern items counted outside
			// the belt.
			expect(mc, "given", true, true, 0);
			Director.check("client",
				!BeltClient.beltOf(mc.player).isEmpty()
					&& BeltLayer.drawnLocal > drawn && DynamicLight.active(),
				"client sees " + BeltClient.beltOf(mc.player)
					+ ", " + (BeltLayer.drawnLocal - drawn) + " draws");
			Director.still(mc, "free");
		}
		if (t == 17) key();
		if (t == 30) expect(mc, "key_off", false, false, 0);
		if (t == 32) key();
		if (t == 45) expect(mc, "key_on", true, true, 0);

		// With the free lantern on, death must drop nothing and keep it; after switching it off at
		// 77, a second death must keep it off.
		if (t == 47) Director.cmd(mc, "kill " + me);
		if (t == 75) expect(mc, "death_no_drop", true, true, 0);
		if (t == 77) key();
		if (t == 90) Director.cmd(mc, "kill " + me);
		if (t == 115) expect(mc, "off_survives_death", false, false, 0);
		// A held soul lantern is put on the belt by the key instead of a free one: worn but not
		// free, zero loose items; the next key press takes it back into the inventory, so one
		// item.
		if (t == 117) Director.cmd(mc, "give " + me + " soul_lantern 1");
		if (t == 125) key();
		if (t == 138) {
			expect(mc, "own_lantern", true, false, 0);
			Director.onServer(mc, "own_soul",
				sp -> BeltSlot.get(sp).is(Items.SOUL_LANTERN),
				sp -> "belt " + BeltSlot.get(sp));
		}
		if (t == 140) key();
		if (t == 153) expect(mc, "own_back", false, false, 1);
		if (t == 155) Director.cmd(mc, "clear " + me);
		if (t == 160) key();
		if (t == 173) expect(mc, "free_again", true, true, 0);

		// Switching the option off by command must empty the server belt and also the client's
		// copy.
		if (t == 175) Director.cmd(mc, "travelerslantern free false");
		if (t == 195) {
			expect(mc, "switched_off", false, false, 0);
			Director.check("client_gone", BeltClient.beltOf(mc.player).isEmpty(),
				"client belt " + BeltClient.beltOf(mc.player));
		}
		if (t == 197) Director.cmd(mc, "travelerslantern free true");
		if (t == 212) expect(mc, "switched_on", true, true, 0);
		if (t == 214) key();
		if (t == 227) expect(mc, "key_off_again", false, false, 0);
		if (t == 229) {
			// Setting the option off and on again must offer the free lantern again even though
			// the key had turned it off.
			BeltSettings.setFree(false);
			BeltSettings.setFree(true);
		}
		if (t == 244) expect(mc, "option_reoffers", true, true, 0);
		if (t == 246) presets();
		if (t == 248) key();
		// The key press at 248 turns the lantern off, so this first rejoin should send exactly one
		// hint, off_hint.
		if (t == 261) rejoin(mc);
		if (t == 340) hint(mc, "hint_off", 1, "off_hint");
		// Sent without forgetting the belt state, so the hint count must stay at one.
		if (t == 342) mc.player.connection.sendCommand("travelerslantern client smooth");
		if (t == 420) hint(mc, "hint_once", 1, "off_hint");
		if (t == 422) {
			// A stick in the belt slot makes the next rejoin send a second hint, taken; later
			// rejoins as spectator or with the option off must leave the count at two.
			server(mc, sp -> BeltSlot.set(sp, new ItemStack(Items.STICK)));
			rejoin(mc);
		}
		if (t == 500) {
			hint(mc, "hint_taken", 2, "taken");
			server(mc, sp -> BeltSlot.set(sp, ItemStack.EMPTY));
			Director.cmd(mc, "gamemode spectator " + me);
		}
		if (t == 505) rejoin(mc);
		if (t == 585) {
			hint(mc, "hint_not_spectator", 2, "taken");
			Director.cmd(mc, "gamemode survival " + me, "travelerslantern free false");
		}
		if (t == 590) rejoin(mc);
		if (t == 670) hint(mc, "hint_not_when_option_off", 2, "taken");
	}

	/** Makes the server forget the player's belt state and sends the join command again. */
	private static void rejoin(Minecraft mc) {
		// Belt.forget runs on the server thread; the join command is sent back on the client
		// thread through mc.execute.
		server(mc, sp -> {
			Belt.forget(sp);
			if (hintsBefore < 0) hintsBefore = Belt.hints;
			mc.execute(() -> mc.player.connection.sendCommand("travelerslantern client smooth"));
		});
	}

	/** Checks how many join hints were sent since the first rejoin, and which one came last. */
	private static void hint(Minecraft mc, String name, int greets, String key) {
		// greets is counted from hintsBefore, so at tick 500 the first rejoin plus the stick
		// rejoin give 2.
		Director.onServer(mc, name,
			sp -> Belt.hints - hintsBefore == greets && key.equals(Belt.hint),
			sp -> Belt.hints - hintsBefore + " join hints (want " + greets
				+ "), the last " + Belt.hint);
	}

	private static void presets() {
		// For each preset, free is set on and the lantern hidden before applying it; a preset that
		// turns free off, shows the lantern or leaves no current preset is recorded in off.
		var settings = BeltSettings.create();
		var backup = settings.snapshot.get();
		var off = new ArrayList<String>();
		for (var preset : settings.presets) {
			BeltSettings.setFree(true);
			Config.get().showLantern = false;
			settings.applyPreset(preset);
			if (!Config.get().freeLantern || Config.get().showLantern
				|| settings.currentPreset() == null) {
				off.add(preset.name() + ": free " + Config.get().freeLantern
					+ ", shown " + Config.get().showLantern
					+ ", current " + settings.currentPreset());
			}
		}
		// Restores the settings captured before the loop, so the presets leave nothing changed.
		backup.run();
		Director.check("presets_keep",
			settings.presets.size() == 3 && off.isEmpty(),
			settings.presets.size() + " presets picked with free on and the lantern hidden; changed: " + off);
	}

	static void curios(Minecraft mc, int t) {
		var accessory = BeltAccessory.get();
		// Without the accessory the scene fails once at tick 5 and returns on every tick, so no
		// later step touches a null accessory.
		if (accessory == null) {
			if (t == 5) Director.check("slot", false,
				"no accessory installed: run with the curios addon");
			return;
		}

		if (t == 15) {
			expect(mc, "given", true, true, 0);
			slot(mc, "slot_empty", false);
			Director.check("client",
				!BeltClient.beltOf(mc.player).isEmpty() && !BeltClient.keyIdle(mc.player),
				"client sees " + BeltClient.beltOf(mc.player)
					+ ", key idle " + BeltClient.keyIdle(mc.player));
			Director.still(mc, "curios-free");
		}
		if (t == 17) key();
		if (t == 30) expect(mc, "key_off", false, false, 0);
		if (t == 32) key();
		if (t == 45) expect(mc, "key_on", true, true, 0);

		// a real lantern put into the accessory slot
		if (t == 47) {
			// A real lantern in the accessory slot must replace the free one: worn but not free,
			// and the client key goes idle.
			server(mc, sp -> accessory.insert(sp, new ItemStack(Items.SOUL_LANTERN)));
		}
		if (t == 62) {
			expect(mc, "real_replaces", true, false, 0);
			slot(mc, "slot_full", true);
			Director.check("key_idle",
				BeltClient.keyIdle(mc.player) && BeltClient.beltOf(mc.player).is(Items.SOUL_LANTERN),
				"client sees " + BeltClient.beltOf(mc.player)
					+ ", key idle " + BeltClient.keyIdle(mc.player));
		}
		// Taking the real lantern out must bring the free one back with the slot empty.
		if (t == 64) server(mc, accessory::take);
		if (t == 80) {
			expect(mc, "free_back", true, true, 0);
			slot(mc, "slot_empty_again", false);
		}

		if (t == 82) Director.cmd(mc, "travelerslantern free false");
		if (t == 100) {
			expect(mc, "switched_off", false, false, 0);
			Director.check("idle_again", BeltClient.keyIdle(mc.player) && BeltClient.beltOf(mc.player).isEmpty(),
				"client sees " + BeltClient.beltOf(mc.player)
					+ ", key idle " + BeltClient.keyIdle(mc.player));
		}
	}

	/** Checks whether the Curios belt slot holds something. */
	private static void slot(Minecraft mc, String name, boolean full) {
		Director.onServer(mc, name,
			sp -> BeltAccessory.get().worn(sp).isEmpty() == !full,
			sp -> "Curios belt slot: " + BeltAccessory.get().worn(sp));
	}

	private static void key() {
		// Clicks the toggle mapping's default key, as one press.
		KeyMapping.click(Keys.TOGGLE.getDefaultKey());
	}

	/** Checks the server's belt, its free flag and the count of lantern items. */
	private static void expect(Minecraft mc, String name, boolean lantern,
			boolean free, int items) {
		Director.onServer(mc, name,
			sp -> !Belt.get(sp).isEmpty() == lantern && FreeLantern.worn(sp) == free
				&& items(sp) == items,
			sp -> "belt " + Belt.get(sp) + ", free " + FreeLantern.worn(sp)
				+ ", " + items(sp) + " lantern items (want " + items + ")");
	}

	/** Dropped lanterns plus those in the inventory and the offhand; the belt slot is not counted. */
	private static int items(ServerPlayer sp) {
		// Lanterns on the ground near the player, then inventory stacks by count, then the
		// offhand.
		var n = Director.droppedLanterns(sp);
		for (var stack : sp.getInventory().getNonEquipmentItems()) {
			if (Lanterns.is(stack)) n += stack.getCount();
		}
		if (Lanterns.is(sp.getOffhandItem())) n += sp.getOffhandItem().getCount();
		return n;
	}

	/** Runs on the server thread with the server's own player. */
	private static void server(Minecraft mc, Consumer<ServerPlayer> run) {
		var server = mc.getSingleplayerServer();
		var id = mc.player.getUUID();
		// The ServerPlayer is looked up by UUID inside the task, on the server thread; this needs
		// the integrated single-player server.
		server.execute(() -> run.accept(server.getPlayerList().getPlayer(id)));
	}
}
