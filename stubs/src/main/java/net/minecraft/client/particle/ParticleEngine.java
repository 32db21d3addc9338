// Stand-in for Minecraft's particle engine: the particles added.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public void add(Particle p) {
        particles.add(p);
    }
}
