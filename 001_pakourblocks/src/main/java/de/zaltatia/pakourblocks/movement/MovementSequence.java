package de.zaltatia.pakourblocks.movement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Represents a sequence of movement steps for a moving block
 */
public class MovementSequence {
    private List<MovementStep> steps;
    private boolean loop;
    
    public MovementSequence() {
        this.steps = new ArrayList<>();
        this.loop = true; // Default to looping
    }
    
    public MovementSequence(boolean addDefaultStep) {
        this.steps = new ArrayList<>();
        this.loop = true;
        
        // Add a default movement step up 1 block
        if (addDefaultStep) {
            this.steps.add(new MovementStep());
        }
    }
    
    public List<MovementStep> getSteps() {
        return steps;
    }
    
    public void setSteps(List<MovementStep> steps) {
        this.steps = new ArrayList<>(steps);
    }
    
    public void addStep(MovementStep step) {
        this.steps.add(step);
    }
    
    public void removeStep(int index) {
        if (index >= 0 && index < steps.size()) {
            steps.remove(index);
        }
    }
    
    public boolean isLoop() {
        return loop;
    }
    
    public void setLoop(boolean loop) {
        this.loop = loop;
    }
    
    /**
     * Save the movement sequence to NBT
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        
        // Save steps
        ListTag stepsList = new ListTag();
        for (MovementStep step : steps) {
            stepsList.add(step.save());
        }
        tag.m_128365_("Steps", stepsList);
        
        // Save loop flag
        tag.m_128379_("Loop", loop);
        
        return tag;
    }
    
    /**
     * Load a movement sequence from NBT
     */
    public static MovementSequence load(CompoundTag tag) {
        MovementSequence sequence = new MovementSequence();
        
        // Clear any existing steps
        sequence.steps.clear();
        
        // Load steps
        if (tag.m_128441_("Steps")) {
            ListTag stepsList = tag.m_128437_("Steps", 10); // 10 = CompoundTag type
            for (int i = 0; i < stepsList.size(); i++) {
                CompoundTag stepTag = stepsList.m_128728_(i);
                sequence.steps.add(MovementStep.load(stepTag));
            }
        }
        
        // Load loop flag
        sequence.loop = tag.m_128471_("Loop");
        
        return sequence;
    }
}
