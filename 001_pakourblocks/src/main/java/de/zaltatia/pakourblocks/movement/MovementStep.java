/*
 * Holds one leg of a block's movement, made of a direction, a block count and a speed in ticks per
 * block. NBT save and load round-trip those three values under the keys Direction, Distance and
 * Speed.
 */
package de.zaltatia.pakourblocks.movement;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

/**
 * Represents a single movement step in a sequence
 */
public class MovementStep {
    private Direction direction;
    private int distance;
    private int speed; // ticks per block
    
    public MovementStep(Direction direction, int distance, int speed) {
        this.direction = direction;
        this.distance = distance;
        this.speed = speed;
    }
    
    /**
     * The default leg is one block up at 20 ticks per block, and MovementSequence(true) adds one
     * of these as its starting step.
     */
    public MovementStep() {
        // Default constructor sets up a basic step
        this(Direction.UP, 1, 20);
    }
    
    public Direction getDirection() {
        return direction;
    }
    
    public void setDirection(Direction direction) {
        this.direction = direction;
    }
    
    public int getDistance() {
        return distance;
    }
    
    public void setDistance(int distance) {
        this.distance = distance;
    }
    
    public int getSpeed() {
        return speed;
    }
    
    public void setSpeed(int speed) {
        this.speed = speed;
    }
    
    /**
     * Save the movement step to NBT
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The direction is stored by its name string, so load resolves it back by name rather than
        // by position in the enum.
        tag.m_128359_("Direction", direction.m_122433_());
        tag.m_128405_("Distance", distance);
        tag.m_128405_("Speed", speed);
        return tag;
    }
    
    /**
     * Load a movement step from NBT
     */
    public static MovementStep load(CompoundTag tag) {
        // A stored name that matches no direction yields null here and is replaced with UP, so a
        // loaded step never holds a null direction.
        Direction direction = Direction.m_122402_(tag.m_128461_("Direction"));
        if (direction == null) {
            direction = Direction.UP; // Default fallback
        }
        
        int distance = tag.m_128451_("Distance");
        int speed = tag.m_128451_("Speed");
        
        return new MovementStep(direction, distance, speed);
    }
    
    @Override
    public String toString() {
        return String.format("%s %d blocks (%d ticks/block)", direction.m_122433_(), distance, speed);
    }
}
