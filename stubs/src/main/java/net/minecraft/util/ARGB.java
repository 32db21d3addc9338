// Stand-in for Minecraft's colour packing.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int colorFromFloat(float a, float r, float g, float b) {
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float f) {
        return (int) Math.floor(f * 255.0F) & 0xFF;
    }
}
