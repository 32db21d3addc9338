// Stand-in for the settings library's preview scene, drawn in the screen's preview pane.
package io.github.evmefen.profetsettings;

public abstract class Preview {
    /** When at least 0, every clock shows this time (ms) instead. */
    public static float debugTime = -1;
    private int clockKey;
    private long clockStart = -1;

    public abstract void render(Gfx g, Ctx c, int x, int y, int w, int h);

    /** Looping time in ms within the period; it starts again from 0 whenever the key changes. */
    protected float clock(Ctx c, int key, float period) {
        if (debugTime >= 0) return debugTime;
        if (clockStart < 0 || key != clockKey) {
            clockKey = key;
            clockStart = c.now;
        }
        return (c.now - clockStart) % period;
    }
}
