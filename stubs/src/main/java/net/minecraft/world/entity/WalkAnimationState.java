// Stand-in for Minecraft's limb swing state: how far the legs have swung and how fast.
package net.minecraft.world.entity;

public final class WalkAnimationState {
    private float position, speed;

    public float position() {
        return position;
    }

    public float speed() {
        return speed;
    }

    /** Steps the swing by a tick at the given speed. */
    public void update(float speed) {
        // Speed is set outright; Minecraft's eases toward it.
        this.speed = speed;
        position += speed;
    }
}
