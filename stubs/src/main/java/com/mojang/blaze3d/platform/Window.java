// Stand-in for the game window: its size in pixels.
package com.mojang.blaze3d.platform;

public record Window(int getWidth, int getHeight) {}
