// Stand-in for Minecraft's model part: its offset in model pixels and its rotation.
package net.minecraft.client.model.geom;

public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final PartPose initial;

    public ModelPart(float x, float y, float z) {
        this.initial = new PartPose(x, y, z, 0, 0, 0);
        resetPose();
    }

    public PartPose storePose() {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }

    public void loadPose(PartPose p) {
        x = p.x();
        y = p.y();
        z = p.z();
        xRot = p.xRot();
        yRot = p.yRot();
        zRot = p.zRot();
    }

    public void resetPose() {
        loadPose(initial);
    }
}
