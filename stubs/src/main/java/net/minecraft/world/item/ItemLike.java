// Stand-in for Minecraft 1.20.1: anything that stands for an item (items and blocks).
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
