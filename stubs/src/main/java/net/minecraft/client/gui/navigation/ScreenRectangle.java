// Stand-in for Minecraft's screen rectangle.
package net.minecraft.client.gui.navigation;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;

public record ScreenRectangle(int left, int top, int width, int height) {
    /** The smallest whole-pixel rectangle holding this one's four corners under the pose. */
    public ScreenRectangle transformMaxBounds(Matrix3x2f pose) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            Vector2f p = pose.transformPosition(left + (i % 2) * width, top + (i / 2) * height, new Vector2f());
            x0 = Math.min(x0, p.x); y0 = Math.min(y0, p.y); x1 = Math.max(x1, p.x); y1 = Math.max(y1, p.y);
        }
        int l = (int) Math.floor(x0), t = (int) Math.floor(y0);
        return new ScreenRectangle(l, t, (int) Math.ceil(x1) - l, (int) Math.ceil(y1) - t);
    }
}
