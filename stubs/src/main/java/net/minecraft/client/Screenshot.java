// Stand-in for Minecraft's screenshot grabber: nothing is rendered here, so the image is blank.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Consumer;

public final class Screenshot {
    private Screenshot() {}

    public static void takeScreenshot(RenderTarget target, Consumer<NativeImage> then) {
        // Gives a blank image of the target's size, unlike Minecraft, which reads the target's
        // pixels.
        then.accept(new NativeImage(target.width, target.height));
    }
}
