// Stand-in for Minecraft 1.20.1: a registry, id <-> value in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, new ResourceLocation(id), value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    @Override
    public void register(ResourceLocation id, T value) {
        // This registry is never frozen, unlike Minecraft's registries, which refuse registrations
        // once frozen; a duplicate id still throws.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    /**
     * Gives null for an unregistered value even when a default key is set, whereas Minecraft's
     * defaulted registries return the default key.
     */
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return m_7745_(id);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return key;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
