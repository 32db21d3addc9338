/*
 * Holds the mod's settings as public fields and writes the whole object to and from a
 * pretty-printed JSON file through Gson. One shared instance is made lazily by get(), or eagerly
 * by load() at startup. Callers change its fields directly and then call save() to write them
 * back. Any read failure falls back to a fresh default instance, so get() never returns null.
 */
package io.github.evmefen.travelerslantern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.evmefen.travelerslantern.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The mod's settings: one JSON file in the loader's config directory. Field initialisers are the defaults. */
public final class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean leftSide = true;
    public boolean showLantern = true;
    public boolean freeLantern = false;
    public boolean clinks = true;
    /** 0..100. */
    public int clinkVolume = 100;
    public boolean clientLight = true;
    public boolean softInDaylight = false;
    public boolean smoothLight = true;
    /** 20..60. */
    public int lightUpdatesPerSecond = 60;
    public boolean slotHintShown = false;

    /** Null until loaded; get() loads on first use. */
    private static Config current;

    public static Config get() {
        if (current == null) load();
        return current;
    }

    static Path file() {
        return Platform.get().configDir().resolve("travelers_lantern.json");
    }

    /** Reads the file; a missing or unreadable one gives the defaults. */
    public static void load() {
        Config read = null;
        try {
            // Gson builds the object through the no-argument constructor, so fields missing from
            // the JSON keep their initialiser values. An empty file gives null, which the check
            // below turns into the defaults.
            read = GSON.fromJson(Files.readString(file()), Config.class);
        } catch (IOException | RuntimeException e) {
            // A missing file is the normal first-run case and is not logged. Only a file that
            // exists but cannot be read or parsed gets a warning.
            if (Files.exists(file())) TravelersLantern.LOG.warn("Traveler's Lantern: unreadable config, using defaults", e);
        }
        current = read != null ? read : new Config();
    }

    public static void save() {
        try {
            // The loader's config directory may not exist yet the first time the settings are
            // saved.
            Files.createDirectories(file().getParent());
            // This goes through get() rather than the field, so a save made before any load loads
            // first and then rewrites the whole instance.
            Files.writeString(file(), GSON.toJson(get()));
        } catch (IOException e) {
            TravelersLantern.LOG.warn("Traveler's Lantern: could not save the config", e);
        }
    }
}
