// Stand-in for Minecraft 1.20.1: the 33 vanilla mob effects, registered when this class loads.
package net.minecraft.world.effect;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MobEffects {
    /** In registration order. */
    public static final List<MobEffect> ALL = Stream.of(("speed slowness haste mining_fatigue strength instant_health"
            + " instant_damage jump_boost nausea regeneration resistance fire_resistance water_breathing invisibility"
            + " blindness night_vision hunger weakness poison wither health_boost absorption saturation glowing levitation"
            + " luck unluck slow_falling conduit_power dolphins_grace bad_omen hero_of_the_village darkness").split(" "))
            .map(id -> Registry.register(BuiltInRegistries.f_256974_, id, new MobEffect())).toList();

    private MobEffects() {
    }
}
