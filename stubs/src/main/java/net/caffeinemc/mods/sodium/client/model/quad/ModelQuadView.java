// Stand-in for Sodium's quad: its corners relative to the block; some versions prefix the accessors.
package net.caffeinemc.mods.sodium.client.model.quad;

public interface ModelQuadView {
    float getX(int corner);

    float getY(int corner);

    float getZ(int corner);

    default float sodium$getX(int corner) {
        return getX(corner);
    }

    default float sodium$getY(int corner) {
        return getY(corner);
    }

    default float sodium$getZ(int corner) {
        return getZ(corner);
    }
}
