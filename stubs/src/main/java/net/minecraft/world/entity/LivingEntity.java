// Stand-in for Minecraft 1.20.1: an entity with hands and mob effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    /** Replaces an active effect of the same type. */
    public boolean m_7292_(MobEffectInstance effect) {
        // A new effect replaces the active one of its type outright, whereas Minecraft's addEffect
        // merges it and keeps the higher amplifier or longer duration.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Counts the effects down by one tick, dropping those that ran out. */
    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
    }
}
