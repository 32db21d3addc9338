// Stand-in for Epic Fight's matrix type, over a JOML matrix.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;

public class OpenMatrix4f {
    public final Matrix4f m;

    public OpenMatrix4f(Matrix4f m) {
        this.m = m;
    }

    public static OpenMatrix4f invert(OpenMatrix4f src, OpenMatrix4f dest) {
        Matrix4f inv = src.m.invert(new Matrix4f());
        if (dest == null) return new OpenMatrix4f(inv);
        dest.m.set(inv);
        return dest;
    }
}
