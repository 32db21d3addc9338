// Stand-in for Minecraft's particle: a position, a speed, a size and a lifetime.
package net.minecraft.client.particle;

public class Particle {
    public double x, y, z, xd, yd, zd;
    public float size = 1;
    public int lifetime;

    protected Particle(double x, double y, double z, double xd, double yd, double zd) {
        // Speed kept as given; the game jitters it and picks a random lifetime.
        setPos(x, y, z);
        setParticleSpeed(xd, yd, zd);
    }

    public Particle scale(float f) {
        size *= f;
        return this;
    }

    public void setLifetime(int ticks) {
        lifetime = ticks;
    }

    public void setParticleSpeed(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
