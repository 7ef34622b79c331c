// Stand-in for Forge 47: collects a mod's entries for one registry and creates them, in order, on its register event.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) {
    }

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modId;
    private final List<Entry<T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        this.registryKey = registryKey;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry.getRegistryKey(), modId);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modId) {
        return new DeferredRegister<>(key, modId);
    }

    /**
     * Forge rejects a duplicate name or a registration made after the register event has fired;
     * this stub accepts both, and a late entry is never bound.
     */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.add(new Entry<>((RegistryObject<T>) object, supplier));
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistryKey() == registryKey) {
                Registry<T> registry = BuiltInRegistries.byKey(registryKey);
                for (Entry<T> entry : entries) {
                    T value = entry.supplier().get();
                    Registry.register(registry, entry.object().getId(), value);
                    entry.object().bind(value);
                }
            }
        });
    }
}
