// Stand-in for Minecraft's image buffer: a size and blank pixels.
package com.mojang.blaze3d.platform;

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
}
