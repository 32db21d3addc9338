// Stand-in for Minecraft's input codes: a key is its code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_B = 66;

    private InputConstants() {}

    public record Key(int getValue) {}
}
