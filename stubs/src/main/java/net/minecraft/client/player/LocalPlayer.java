// Stand-in for the client's own player: its connection and the messages shown to it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, String name, ClientPacketListener connection) {
        super(level, name);
        this.connection = connection;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        net.minecraft.client.Minecraft.getInstance().gui.chat.add(message);
    }
}
