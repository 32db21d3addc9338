// Stand-in for Minecraft's atlas sprite: its atlas, its name and its corner coordinates there.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier atlasLocation, Identifier name, float getU0, float getU1, float getV0, float getV1) {}
