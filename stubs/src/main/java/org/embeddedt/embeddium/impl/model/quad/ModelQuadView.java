// Stand-in for Embeddium's quad: its corners relative to the block.
package org.embeddedt.embeddium.impl.model.quad;

public interface ModelQuadView {
    float getX(int corner);

    float getY(int corner);

    float getZ(int corner);
}
