// Stand-in for the older Sodium layout's quad: its corners relative to the block.
package me.jellysquid.mods.sodium.client.model.quad;

public interface ModelQuadView {
    float getX(int corner);

    float getY(int corner);

    float getZ(int corner);
}
