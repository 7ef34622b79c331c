// Stand-in for Forge 47: the registry view Forge hands to mods.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    void register(ResourceLocation key, V value);

    net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<V>> getRegistryKey();
}
