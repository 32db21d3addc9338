// Stand-in for Sodium's per-corner quad light values.
package net.caffeinemc.mods.sodium.client.model.light.data;

public class QuadLightData {
    public final float[] br = new float[4];
    public final int[] lm = new int[4];
}
