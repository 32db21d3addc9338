// Stand-in for a GPU sampler: how a texture is filtered.
package com.mojang.blaze3d.textures;

public record GpuSampler(boolean linear) {}
