// Stand-in for Minecraft 1.20.1: keys of the vanilla creative tabs.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /** Building blocks. */
    public static final ResourceKey<CreativeModeTab> f_256788_ =
            ResourceKey.create(Registries.f_279569_, new ResourceLocation("building_blocks"));

    private CreativeModeTabs() {
    }
}
