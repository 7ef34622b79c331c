// Stand-in for Forge 47: Forge's views of the built-in registries (the same data).
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Each field is the vanilla registry object itself, not a separate Forge wrapper.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = BuiltInRegistries.f_256975_;
    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.ITEM;
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = BuiltInRegistries.BLOCK_ENTITY_TYPE;

    private ForgeRegistries() {
    }
}
