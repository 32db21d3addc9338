// Stand-in for Epic Fight's math helpers: multiplying a pose stack by a matrix.
package yesman.epicfight.api.utils.math;

import com.mojang.blaze3d.vertex.PoseStack;

public final class MathUtils {
    private MathUtils() {}

    public static void mulStack(PoseStack poseStack, OpenMatrix4f matrix) {
        poseStack.last().pose().mul(matrix.m);
    }
}
