// Stand-in for Minecraft's sound manager: plays nothing, keeps what it was asked to play.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public final List<SimpleSoundInstance> played = new ArrayList<>();

    /**
     * Only records the sound; Minecraft's SoundManager plays it.
     */
    public void play(SimpleSoundInstance sound) {
        played.add(sound);
    }
}
