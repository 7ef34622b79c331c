// Stand-in for Minecraft 1.20.1: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        // Starts without the random toss velocity that Minecraft's constructor gives.
        super(level, 0.25F, 0.25F);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(item.toString());
    }
}
