// Stand-in for Minecraft 1.20.1: an effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private final boolean visible;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.visible = visible;
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    /** Whether it shows particles. */
    public boolean isVisible() {
        return visible;
    }

    /** Counts down one tick; false once it has run out. */
    public boolean tick() {
        // Only counts down; Minecraft's tick also applies the effect to its entity, and a duration
        // of -1 there means infinite.
        return --duration > 0;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.f_256974_.m_7981_(effect) + " x" + (amplifier + 1) + ", " + duration + " ticks";
    }
}
