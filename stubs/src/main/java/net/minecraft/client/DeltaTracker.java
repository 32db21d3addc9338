// Stand-in for Minecraft's frame timer, as the host sets it each frame.
package net.minecraft.client;

public final class DeltaTracker {
    private float realtimeDeltaTicks, partialTick;

    public float getRealtimeDeltaTicks() {
        return realtimeDeltaTicks;
    }

    /**
     * Ignores runsNormally, which the game's timer uses to choose its value.
     */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }

    public void set(float realtimeDeltaTicks, float partialTick) {
        this.realtimeDeltaTicks = realtimeDeltaTicks;
        this.partialTick = partialTick;
    }
}
