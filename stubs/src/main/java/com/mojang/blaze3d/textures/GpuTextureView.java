// Stand-in for a view of a GPU texture: the texture it shows.
package com.mojang.blaze3d.textures;

import net.minecraft.resources.Identifier;

public record GpuTextureView(Identifier texture) {}
