// Stand-in for the client's own player: its connection, its game mode and the messages shown to it.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private boolean spectator;

    public LocalPlayer(ClientLevel level, String name, ClientPacketListener connection) {
        super(level, name);
        this.connection = connection;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** The death screen's button: asks the server for a respawn. */
    public void respawn() {
        connection.respawn.run();
    }

    public void displayClientMessage(Component message, boolean overlay) {
        // Overlay is ignored and every message goes to chat, where Minecraft shows overlay
        // messages above the hotbar.
        Minecraft.getInstance().gui.chat.add(message);
    }
}
