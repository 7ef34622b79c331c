// Stand-in for Minecraft 1.20.1: a count of an item, with an optional tag.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public Item m_41720_() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    @Nullable
    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.get(key) instanceof CompoundTag element ? element : null;
    }

    public CompoundTag getOrCreateTagElement(String key) {
        CompoundTag element = m_41737_(key);
        if (element == null) {
            element = new CompoundTag();
            addTagElement(key, element);
        }
        return element;
    }

    public void addTagElement(String key, Tag element) {
        getOrCreateTag().m_128365_(key, element);
    }

    @Override
    public String toString() {
        // Appends the tag when present, whereas Minecraft's ItemStack.toString gives only the
        // count and item.
        return getCount() + " " + m_41720_() + (tag != null ? " " + tag : "");
    }
}
