/*
 * Drives a Host, which holds a server player and a local client player, through ticks and frames
 * to test the belt on the client side. It covers the toggle key with a hotbar lantern, an
 * accessory lantern and the free lantern, whether the layer draws, when the swing advances, where
 * the light source sits, and the clinking sounds. Tests that use BeltAccessory build the Host with
 * true. Static counters such as BeltLayer.drawnLocal and Swing.clinksPlayed are read before and
 * after each step, because they carry over from earlier tests.
 */
package io.github.evmefen.travelerslantern.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.server.Host;

import java.util.Collections;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class BeltClientTest {
    private static void press(Host h) {
        // The press is followed by one tick, so the key is handled and its result reaches the
        // client before any assert.
        KeyMapping.click(Keys.TOGGLE.getDefaultKey());
        h.tick();
    }

    @Nested
    class ToggleKey {
        @Test
        void sendsTheCommandAndTheBeltChanges() throws Exception {
            Host h = new Host(false);
            // The first press moves the lantern from hotbar slot 0 onto the belt, and the second
            // takes it off again.
            h.player.getInventory().setItem(0, new ItemStack(Items.LANTERN));
            press(h);
            assertTrue(BeltClient.beltOf(h.local).is(Items.LANTERN));
            press(h);
            assertTrue(BeltClient.beltOf(h.local).isEmpty());
        }

        @Test
        void idleWithAnAccessoryLanternAndTheHintShowsOnce() throws Exception {
            Host h = new Host(true);
            BeltAccessory.get().insert(h.player, new ItemStack(Items.LANTERN));
            // Two presses leave the accessory lantern worn, the key idle, exactly one chat line
            // and the hint flag set, so the hint shows only once.
            press(h);
            press(h);
            assertTrue(BeltClient.keyIdle(h.local));
            assertFalse(BeltAccessory.get().worn(h.player).isEmpty());
            assertEquals(1, h.mc.gui.chat.size());
            assertTrue(Config.get().slotHintShown);
        }

        @Test
        void withAnEmptyAccessorySlotTheKeyStillTogglesTheFreeLantern() throws Exception {
            Host h = new Host(true);
            Config.get().freeLantern = true;
            // A tick lets the free lantern take effect before the first press, which then takes it
            // off; the second press puts it back.
            h.tick();
            press(h);
            assertTrue(BeltClient.beltOf(h.local).isEmpty());
            press(h);
            assertFalse(BeltClient.beltOf(h.local).isEmpty());
        }
    }

    @Nested
    class Layer {
        @Test
        void drawsTheLanternUnlessHiddenByTheOptionOrTheSlot() throws Exception {
            Host h = new Host(true);
            BeltAccessory.get().insert(h.player, new ItemStack(Items.LANTERN));
            // The count is compared relative to its starting value, because the counter is static.
            int drawn = BeltLayer.drawnLocal;
            h.frame(0);
            assertEquals(drawn + 1, BeltLayer.drawnLocal);
            Config.get().showLantern = false;
            h.frame(0);
            Config.get().showLantern = true;
            BeltAccessory.get().testHide(h.player, true);
            h.frame(0);
            // Neither the option nor the slot's hide flag let a draw happen, so the count stays at
            // one more than at the start.
            assertEquals(drawn + 1, BeltLayer.drawnLocal);
        }

        @Test
        void theSwingOnlyStepsWhereItIsSeen() throws Exception {
            Host h = new Host(false);
            BeltSlot.set(h.player, new ItemStack(Items.LANTERN));
            h.walk(5);
            // Index 9 of the debug array follows the swing's last stepped time, as SwingTest
            // shows, so an unchanged value means no step happened.
            double before = Swing.debug(h.local.getId())[9];
            h.mc.options.setCameraType(CameraType.FIRST_PERSON);
            h.walk(5);
            h.mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            h.mc.gui.setScreen(new InventoryScreen(h.local));
            h.walk(5);
            // Neither first person nor an open inventory screen moved the swing on.
            assertEquals(before, Swing.debug(h.local.getId())[9]);
            h.mc.gui.setScreen(null);
            h.walk(5);
            assertTrue(Swing.debug(h.local.getId())[9] > before);
        }

        @Test
        void inFirstPersonTheLightFollowsTheWearer() throws Exception {
            Host h = new Host(false);
            BeltSlot.set(h.player, new ItemStack(Items.LANTERN));
            h.walk(20);
            h.mc.options.setCameraType(CameraType.FIRST_PERSON);
            h.walk(40);
            Vec3 source = DynamicLight.sourceOf(h.local.getId());
            // After 40 ticks in first person the source is still within 1.5 blocks of the wearer.
            assertTrue(source.distanceTo(h.local.position()) < 1.5, source + " from " + h.local.position());
        }

        @Test
        void walkingClinksOnlyWithClinksOnAndLouderAtHigherVolume() throws Exception {
            Host h = new Host(false);
            BeltSlot.set(h.player, new ItemStack(Items.LANTERN));
            Config.get().clinks = false;
            int clinks = Swing.clinksPlayed;
            h.walk(60);
            // With clinks off, 60 ticks of walking play no clink.
            assertEquals(clinks, Swing.clinksPlayed);

            Config.get().clinks = true;
            Config.get().clinkVolume = 20;
            h.walk(60);
            float quiet = Collections.max(h.mc.level.volumes);
            assertTrue(Swing.clinksPlayed > clinks);
            // The recorded volumes are cleared, so the maximum at volume 100 is not mixed with the
            // earlier values from volume 20.
            h.mc.level.volumes.clear();
            Config.get().clinkVolume = 100;
            h.walk(60);
            assertTrue(Collections.max(h.mc.level.volumes) > quiet);
        }
    }
}
