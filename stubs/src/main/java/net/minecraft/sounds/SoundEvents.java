// Stand-in for Minecraft 1.20.1: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** Item pickup. */
    public static final SoundEvent f_12019_ = new SoundEvent(new ResourceLocation("entity.item.pickup"));

    private SoundEvents() {
    }
}
