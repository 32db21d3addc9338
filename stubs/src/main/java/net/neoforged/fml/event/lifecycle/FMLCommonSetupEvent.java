// Stand-in for NeoForge's common setup event: work enqueued here is run by the host afterwards.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing, where NeoForge returns a CompletableFuture.
     */
    public void enqueueWork(Runnable r) {
        work.add(r);
    }

    /** The host runs the enqueued work on its main thread. */
    public void runWork() {
        work.forEach(Runnable::run);
    }
}
