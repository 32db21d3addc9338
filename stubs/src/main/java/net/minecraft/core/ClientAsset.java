// Stand-in for Minecraft's client assets: a texture by its path.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface ClientAsset {
    record Texture(Identifier texturePath) {}
}
