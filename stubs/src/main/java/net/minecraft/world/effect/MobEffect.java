// Stand-in for Minecraft 1.20.1: a kind of mob effect.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
        return "effect." + id.m_135827_() + "." + id.m_135815_();
    }
}
