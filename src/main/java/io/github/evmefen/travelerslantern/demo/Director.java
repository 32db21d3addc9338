package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.Compat;
import io.github.evmefen.travelerslantern.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Runs the demo scene named by the {@code travelers_lantern.demo} system property inside the
 * game: its checks print {@code [bldemo]} lines and its stills go to the game directory.
 */
public final class Director {
    private Director() {}

    /** The fastest a drawn rod may turn, in degrees a second, for the swing to count as smooth. */
    static final double MAX_OMEGA = 1500;

    /** The running scene's name, and its checks passed and failed. */
    private static String scene = "";
    static int passed, failed;

    /** Records a check and prints its line. */
    static void check(String name, boolean ok, String detail) {
        if (ok) passed++;
        else failed++;
        System.out.println("[bldemo] " + (ok ? "pass " : "FAIL ") + scene + "/" + name + ": " + detail);
    }

    /** Holds a key down, or lets it go. */
    static void hold(KeyMapping key, boolean down) {
        key.setDown(down);
    }

    /** A screenshot into bldemo/&lt;scene&gt;/&lt;name&gt;.png in the game directory. */
    static void still(Minecraft mc, String name) {
        Path file = Platform.get().gameDir().resolve("bldemo").resolve(scene).resolve(name + ".png");
        Compat.screenshot(mc.getMainRenderTarget(), image -> {
            try {
                Files.createDirectories(file.getParent());
                image.writeToFile(file);
            } catch (IOException e) {
                System.out.println("[bldemo] still " + name + " not saved: " + e);
            }
        });
    }
}
