// Stand-in for Minecraft 1.20.1: the vanilla items (air, a block item per vanilla block, a stick).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));

    static {
        // Only these block items and the stick exist in this stub, unlike Minecraft's full item
        // list.
        for (Block block : List.of(Blocks.STONE, Blocks.COBBLESTONE, Blocks.f_50493_, Blocks.GRASS_BLOCK, Blocks.SAND,
                Blocks.OAK_PLANKS, Blocks.OAK_LOG, Blocks.OAK_SLAB, Blocks.f_50058_, Blocks.GLOWSTONE, Blocks.PACKED_ICE,
                Blocks.FURNACE, Blocks.WHITE_WOOL, Blocks.DANDELION)) {
            register(BuiltInRegistries.f_256975_.m_7981_(block).m_135815_(), new BlockItem(block, new Item.Properties()));
        }
    }

    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
