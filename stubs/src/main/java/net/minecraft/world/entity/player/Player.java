// Stand-in for Minecraft's player: an inventory whose selected slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final String name;
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack);
        else super.setItemSlot(slot, stack);
    }

    public abstract boolean isSpectator();

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    /**
     * Follows the shift key at once; the game crouches only when the pose updates, and never while
     * flying.
     */
    public boolean isCrouching() {
        return crouching;
    }

    public void setShiftKeyDown(boolean down) {
        crouching = down;
    }

    private boolean crouching;
}
