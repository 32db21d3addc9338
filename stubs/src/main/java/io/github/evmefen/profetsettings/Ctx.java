// Stand-in for the settings library's frame context: the time of the frame being drawn.
package io.github.evmefen.profetsettings;

public final class Ctx {
    /** Milliseconds, from the screen's clock. */
    public long now;

    public Ctx(long now) {
        this.now = now;
    }
}
