/*
 * Drives the mod end to end through Host: each test builds a fresh world, types commands as the
 * server player, runs ticks or fires death and respawn events, then checks the belt, inventory,
 * chat, Curios slot and placed light blocks. Belt.sounds and Belt.hints are static counters shared
 * by every test, so each test reads them first and asserts on the change, not on a fixed value.
 * Without Curios the belt is read through BeltSlot; with it, through BeltAccessory, and the body
 * slot is then expected empty.
 */
package io.github.evmefen.travelerslantern.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class BeltTest {
    @Nested
    class HangingAndTakingOff {
        @Test
        void oneOfAStackInHandGoesOnAndComesBack() throws Exception {
            // Host(false) clears the accessory, so the lantern is expected in BeltSlot.
            Host h = new Host(false);
            // Slot 0 is read back as the main hand, so it is the selected hotbar slot here.
            h.player.getInventory().setItem(0, new ItemStack(Items.LANTERN, 3));
            int sounds = Belt.sounds;
            // Trace: 3 in hand, hanging moves 1 to the belt and leaves 2; the slashed form then
            // takes it off and the hand is back to 3.
            h.command("travelerslantern");
            assertEquals(1, Belt.get(h.player).getCount());
            assertEquals(2, h.player.getMainHandItem().getCount());
            h.command("/travelerslantern");
            assertTrue(Belt.get(h.player).isEmpty());
            assertEquals(3, h.player.getMainHandItem().getCount());
            // One sound for hanging and one for taking off.
            assertEquals(sounds + 2, Belt.sounds);
        }

        @Test
        void nothingToHangTellsThePlayerWithoutASound() throws Exception {
            Host h = new Host(false);
            int sounds = Belt.sounds;
            // With an empty inventory the command sends exactly one chat message and plays
            // nothing.
            h.command("travelerslantern");
            assertEquals(sounds, Belt.sounds);
            assertEquals(1, h.player.chat().size());
        }
    }

    @Nested
    class FreeLanternJob {
        @Test
        void givenTakenOffAndOfferedAgainWhenTheOptionTurnsBackOn() throws Exception {
            Host h = new Host(false);
            // The option alone gives nothing; the lantern is worn only after the next tick.
            h.command("travelerslantern free true");
            h.tick();
            assertTrue(FreeLantern.worn(h.player));
            h.command("travelerslantern");
            h.tick();
            assertTrue(Belt.get(h.player).isEmpty());
            // The inventory stays empty, so taking off the free lantern removes it rather than
            // handing it to the player.
            assertTrue(h.player.getInventory().getNonEquipmentItems().stream().allMatch(ItemStack::isEmpty));
            // Switching off then on offers it again, so the next tick puts it back on despite the
            // earlier take-off.
            h.command("travelerslantern free false");
            h.command("travelerslantern free true");
            h.tick();
            assertTrue(FreeLantern.worn(h.player));
        }

        @Test
        void anOwnLanternReplacesIt() throws Exception {
            Host h = new Host(false);
            // Set straight in the config, with no command, the tick still gives the lantern.
            Config.get().freeLantern = true;
            h.tick();
            h.command("travelerslantern");
            // The soul lantern sits in slot 3, not the main hand, yet the second command hangs it.
            h.player.getInventory().setItem(3, new ItemStack(Items.SOUL_LANTERN));
            h.command("travelerslantern");
            h.tick();
            // The player's own lantern takes the belt and the free one is no longer worn.
            assertTrue(BeltSlot.get(h.player).is(Items.SOUL_LANTERN));
            assertFalse(FreeLantern.worn(h.player));
        }

        @Test
        void neverDropsOnDeathAndATakeOffSurvivesRespawn() throws Exception {
            Host h = new Host(false);
            Config.get().freeLantern = true;
            h.tick();
            // Fabric's allow-death hook, fired with 20 damage from a kill source; the body slot is
            // empty right after it, so no free lantern is left to drop.
            ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(h.player, new DamageSource("kill"), 20);
            assertTrue(BeltSlot.get(h.player).isEmpty());

            h.tick();
            h.command("travelerslantern");
            // A new player takes the respawned one's place; false in COPY_FROM marks a copy after
            // death rather than a return from the End, and the take-off must carry over.
            ServerPlayer next = new ServerPlayer(h.server, h.server.overworld(), "Dev");
            ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(h.player, next, false);
            assertTrue(FreeLantern.takenOff(next));
        }
    }

    @Nested
    class JoinHints {
        @Test
        void onePerJoinWithTheRightKey() throws Exception {
            Host h = new Host(false);
            Config.get().freeLantern = true;
            h.tick();
            h.command("travelerslantern");
            // forget makes the next client report count as a new join, which is when a hint may be
            // sent.
            Belt.forget(h.player);
            int hints = Belt.hints;
            // Two reports in one join give one hint, and after a take-off the hint key is
            // off_hint.
            h.command("travelerslantern client smooth");
            h.command("travelerslantern client smooth");
            assertEquals(hints + 1, Belt.hints);
            assertEquals("off_hint", Belt.hint);

            // Any other item in the belt slot, here a stick, makes the next join's hint taken.
            BeltSlot.set(h.player, new ItemStack(Items.STICK));
            Belt.forget(h.player);
            h.command("travelerslantern client smooth");
            assertEquals("taken", Belt.hint);
        }

        @Test
        void noneInSpectatorOrWithTheOptionOff() throws Exception {
            Host h = new Host(false);
            // The first report comes with the option not yet on; the second with it on but the
            // player a spectator; neither may add a hint.
            BeltSlot.set(h.player, new ItemStack(Items.STICK));
            int hints = Belt.hints;
            Belt.forget(h.player);
            h.command("travelerslantern client smooth");
            Config.get().freeLantern = true;
            h.player.setGameMode(GameType.SPECTATOR);
            Belt.forget(h.player);
            h.command("travelerslantern client smooth");
            assertEquals(hints, Belt.hints);
        }
    }

    @Nested
    class CuriosSlot {
        @Test
        void theCommandHangsInTheSlot() throws Exception {
            // Host(true) gives a one-slot Curios belt, where the command must hang the lantern
            // instead of the body slot.
            Host h = new Host(true);
            h.player.getInventory().setItem(0, new ItemStack(Items.LANTERN));
            h.command("travelerslantern");
            assertEquals(1, BeltAccessory.get().worn(h.player).getCount());
            assertTrue(BeltSlot.get(h.player).isEmpty());
        }

        @Test
        void anOwnSlotLanternMovesSilentlyAndAStackIsTrimmed() throws Exception {
            Host h = new Host(true);
            int sounds = Belt.sounds;
            // A lantern put straight in the body slot is moved to the Curios slot by the next
            // tick, with no sound.
            BeltSlot.set(h.player, new ItemStack(Items.SOUL_LANTERN));
            h.tick();
            assertTrue(BeltAccessory.get().worn(h.player).is(Items.SOUL_LANTERN));
            assertTrue(BeltSlot.get(h.player).isEmpty());
            assertEquals(sounds, Belt.sounds);

            // Empty the slot, then insert a stack of 5: the tick keeps 1 in the slot and returns 4
            // to inventory slot 0.
            BeltAccessory.get().take(h.player);
            BeltAccessory.get().insert(h.player, new ItemStack(Items.LANTERN, 5));
            h.tick();
            assertEquals(1, BeltAccessory.get().worn(h.player).getCount());
            assertEquals(4, h.player.getInventory().getItem(0).getCount());
        }
    }

    @Nested
    class BlockLight {
        @Test
        void placedForABlockyClientMovedAndRemoved() throws Exception {
            Host h = new Host(false);
            BeltSlot.set(h.player, new ItemStack(Items.LANTERN));
            // A client reporting smooth lighting gets no light block.
            h.command("travelerslantern client smooth");
            h.tick();
            assertNull(Lights.cellOf(h.player.getUUID()));

            // Switching to block lighting places a LIGHT block at the cell Lights records for the
            // player's UUID.
            h.command("travelerslantern client block");
            h.tick();
            var first = Lights.cellOf(h.player.getUUID());
            assertNotNull(first);
            assertTrue(h.server.overworld().getBlockState(first).is(Blocks.LIGHT));

            // After moving 5 blocks along x and a tick, the old cell is air again, so the light
            // was moved, not copied.
            h.player.setPos(5, 0, 0);
            h.tick();
            assertTrue(h.server.overworld().getBlockState(first).isAir());

            // Taking the lantern off clears the record and leaves the world with no blocks at all.
            h.command("travelerslantern");
            h.tick();
            assertNull(Lights.cellOf(h.player.getUUID()));
            assertTrue(h.server.overworld().blocks().isEmpty());
        }
    }
}
