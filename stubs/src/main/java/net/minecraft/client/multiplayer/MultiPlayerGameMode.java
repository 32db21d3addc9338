// Stand-in for the client's game mode: a left click in a menu swaps the cursor and the slot.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        Slot s = menu.slots.get(slot);
        ItemStack carried = menu.getCarried();
        // Only swaps cursor and slot; Minecraft also merges or splits stacks by button and tells
        // the server.
        if (input != ContainerInput.PICKUP || menu.containerId != containerId || (!carried.isEmpty() && !s.mayPlace(carried))) return;
        menu.setCarried(s.getItem());
        s.set(carried);
    }
}
