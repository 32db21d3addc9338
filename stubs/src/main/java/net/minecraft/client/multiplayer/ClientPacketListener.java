// Stand-in for the client's connection: commands go to the server the host connected.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

public class ClientPacketListener {
    private final Consumer<String> server;
    /** What the server does on a respawn request, set by the host. */
    public Runnable respawn = () -> {};

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void sendCommand(String command) {
        server.accept(command);
    }
}
