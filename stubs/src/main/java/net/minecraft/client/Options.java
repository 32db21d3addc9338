// Stand-in for Minecraft's client options: the movement keys, the registered key mappings and the camera.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", -100, "key.categories.gameplay");
    public KeyMapping[] keyMappings = {keyUp, keyLeft, keyShift, keyAttack};
    /**
     * Starts in third person behind, where Minecraft's default is first person.
     */
    private CameraType cameraType = CameraType.THIRD_PERSON_BACK;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType type) {
        cameraType = type;
    }
}
