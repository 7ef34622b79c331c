// Stand-in for Minecraft 1.20.1: an item type.
package net.minecraft.world.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        // This stub prints the item's whole registry key, unlike Minecraft, which prints only the
        // key's path.
        return String.valueOf(BuiltInRegistries.ITEM.m_7981_(this));
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
