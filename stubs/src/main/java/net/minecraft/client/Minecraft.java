// Stand-in for Minecraft's client: the frame timer.
package net.minecraft.client;

public class Minecraft {
    private static Minecraft instance;
    private final DeltaTracker deltaTracker = new DeltaTracker();

    public static Minecraft getInstance() {
        return instance;
    }

    public static void setInstance(Minecraft mc) {
        instance = mc;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }
}
