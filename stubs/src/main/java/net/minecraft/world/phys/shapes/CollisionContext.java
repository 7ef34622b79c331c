// Stand-in for Minecraft 1.20.1: who asks for a collision shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
