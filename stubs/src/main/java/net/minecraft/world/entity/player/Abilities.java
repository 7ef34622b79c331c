// Stand-in for Minecraft 1.20.1: a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Instabuild: true in creative mode. */
    public boolean f_35937_;
}
