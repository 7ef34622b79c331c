// Stand-in for Minecraft 1.20.1: a player (0.6 wide, 1.8 high).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, String name) {
        super(level, 0.6F, 1.8F);
        this.name = name;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }
}
