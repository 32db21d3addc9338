// Stand-in for Embeddium's per-corner quad light values.
package org.embeddedt.embeddium.impl.model.light.data;

public class QuadLightData {
    public final float[] br = new float[4];
    public final int[] lm = new int[4];
}
