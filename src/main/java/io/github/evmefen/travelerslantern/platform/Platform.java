package io.github.evmefen.travelerslantern.platform;

import java.nio.file.Path;
import java.util.List;

/**
 * A small seam over loader services, so common code does not import a loader API and the implementation is chosen
 * per loader at runtime.
 */
public interface Platform {

    /** The loader's id. */
    String loader();

    /** The config directory. */
    Path configDir();

    /** The game directory. */
    Path gameDir();

    boolean isModLoaded(String id);

    /** Every mod the loader found. */
    List<ModInfo> mods();

    /** A mod's id and display name. */
    record ModInfo(String id, String name) {}

    /** Whether this is the client. */
    boolean isClient();

    /** The implementation set through {@link #set(Platform)}. */
    static Platform get() {
        // Null until set has been called.
        return Holder.current;
    }

    static void set(Platform platform) {
        Holder.current = platform;
    }

    /**
     * Interface fields are implicitly final, so the mutable field lives in this nested class.
     */
    final class Holder {
        /**
         * Volatile, so an implementation set on one thread is seen by the others.
         */
        private static volatile Platform current;

        private Holder() {}
    }
}
