package io.github.evmefen.travelerslantern.ui;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The scene camera: a fixed orthographic view that rotates world points by
 * pitch and yaw around a look-at point and maps them to screen coordinates.
 */
final class Cam {
    final Matrix4f view;
    private final float scale;
    private final float cx;
    private final float cy;
    private final Vector3f at;

    Cam(float yaw, float pitch, float scale, float cx, float cy,
            float ax, float ay, float az) {
        // JOML post-multiplies, so directions are turned by yaw about the vertical axis first and
        // then tilted by pitch.
        view = new Matrix4f().rotateX((float) Math.toRadians(pitch)).rotateY((float) Math.toRadians(yaw));
        this.scale = scale;
        this.cx = cx;
        this.cy = cy;
        at = new Vector3f(ax, ay, az);
    }

    /** World point → {@code (screenX, screenY, depth)}; greater depth is nearer. */
    Vector3f project(Vector3f world) {
        // Subtracting into a new vector leaves the caller's point unchanged.
        Vector3f q = view.transformDirection(world.sub(at, new Vector3f()));
        // Orthographic: x and y are scaled in pixels per block, and y is negated because screen y
        // grows downwards. Depth is kept only for sorting.
        return new Vector3f(cx + q.x * scale, cy - q.y * scale, q.z);
    }

    /** True when a face of the given world normal points towards the camera;
     * faces seen exactly edge-on count as facing away. */
    boolean faces(Vector3f worldNormal) {
        return view.transformDirection(worldNormal, new Vector3f()).z > 1.0e-5f;
    }
}
