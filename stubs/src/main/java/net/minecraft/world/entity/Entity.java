// Stand-in for Minecraft 1.20.1: something with a position in a level.
package net.minecraft.world.entity;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public float f_19789_;
    private final Level level;
    private final float width;
    private final float height;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() {
        return level;
    }

    public abstract Component m_7755_();

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** Squared distance from the entity's position to a point. */
    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** The box the entity fills, standing on its position. */
    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float getYRot() {
        return yRot;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    /** Alive while it is in its level. */
    public boolean m_6084_() {
        // Counts as alive while the level's entity list holds it, whereas Minecraft's
        // Entity.isAlive is true while the entity has not been removed.
        return level.getEntities().contains(this);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s '%s' at %.2f %.2f %.2f", getClass().getSimpleName(), m_7755_().getString(), x, y, z);
    }
}
