// Stand-in for a render pipeline: only its name.
package com.mojang.renderpearl.api.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier getLocation) {}
