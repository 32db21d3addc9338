// Stand-in for Minecraft's texture: its view and sampler.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.resources.Identifier;

public class AbstractTexture {
    private final GpuTextureView view;
    private final GpuSampler sampler = new GpuSampler(false);

    public AbstractTexture(Identifier id) {
        view = new GpuTextureView(id);
    }

    public GpuTextureView getTextureView() {
        return view;
    }

    public GpuSampler getSampler() {
        return sampler;
    }
}
