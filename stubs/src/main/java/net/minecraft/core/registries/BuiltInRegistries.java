// Stand-in for Minecraft 1.20.1: the built-in registries (filled by the bootstrap, then by the mods).
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only five registries exist here; Minecraft's BuiltInRegistries also holds entity types, sounds,
 * particle types and many others.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.BLOCK, new ResourceLocation("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, new ResourceLocation("air"));
    public static final Registry<MobEffect> f_256974_ = new Registry<>(Registries.MOB_EFFECT, null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_, null);
    /** In the order the loader fires their register events. */
    public static final List<Registry<?>> ALL = List.of(f_256975_, ITEM, BLOCK_ENTITY_TYPE, CREATIVE_MODE_TAB, f_256974_);

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : ALL) {
            if (registry.key() == key) {
                return (Registry<T>) registry;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + key);
    }
}
