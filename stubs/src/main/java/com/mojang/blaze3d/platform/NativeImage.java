// Stand-in for Minecraft's image buffer: a size and blank pixels.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class NativeImage {
    private final int width, height;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void writeToFile(Path file) throws IOException {
        // Always a blank transparent PNG of this size; Minecraft's NativeImage writes its stored
        // pixels.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }
}
