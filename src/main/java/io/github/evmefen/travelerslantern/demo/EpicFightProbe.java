package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.client.BeltLayer;

import java.util.Locale;

import net.minecraft.client.Minecraft;

/**
 * The measuring around the epic fight scene.
 *
 * <p>Epic fight is reached only by reflection, so the demo runs without
 * it.
 */
final class EpicFightProbe {
    private EpicFightProbe() {}

    /** The hook position sampled standing and crouched. */
    static float standY = Float.NaN, crouchY = Float.NaN, standX = Float.NaN, crouchX = Float.NaN;

    /** Whether epic fight is installed. */
    static boolean present() {
        try {
            // Loading by name needs no compile-time dependency; catching Throwable also covers
            // linkage errors.
            Class.forName("yesman.epicfight.config.ClientConfig");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Switches epic fight to its own player model.
     */
    static void combatModel() {
        if (!present()) return;
        try {
            Class.forName("yesman.epicfight.config.ClientConfig")
                .getField("enableOriginalModel").setBoolean(null, false);
            System.out.println("[bldemo] epic fight: own player model on");
        } catch (Throwable e) {
            System.out.println("[bldemo] epic fight: could not switch its model: " + e);
        }
    }

    /**
     * What the hook is rendered at right now, for the scenes that
     * compare poses.
     *
     * @param crouched whether this sample is the sneaking one
     */
    static void sample(Minecraft mc, boolean crouched) {
        if (crouched) {
            // Reads whatever BeltLayer stored during its last render, so a frame must have been
            // drawn first.
            crouchY = BeltLayer.hookY;
            crouchX = BeltLayer.hookX;
        } else {
            standY = BeltLayer.hookY;
            standX = BeltLayer.hookX;
        }
        System.out.println(String.format(Locale.ROOT,
            "[bldemo] hook %s height %.3f forward %.3f",
            crouched ? "crouched" : "standing",
            BeltLayer.hookY,
            BeltLayer.hookX));
    }
}
