// Stand-in for Epic Fight's armature joint: its index in the pose array and its rest transform.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public record Joint(String name, int getId, OpenMatrix4f getLocalTransform) {}
