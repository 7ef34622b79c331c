/*
 * Carries the outcome of editing a movement step: whether it is new, the index it applies to, and
 * the step itself. All three fields are final and set only in the constructor.
 */
package de.zaltatia.pakourblocks.client.gui;

import de.zaltatia.pakourblocks.movement.MovementStep;

/**
 * Ergebnis der Bearbeitung eines Bewegungsschritts.
 */
public class PopupResult {
    private final boolean isNewStep;
    private final int stepIndex;
    private final MovementStep step;
    
    public PopupResult(boolean isNewStep, int stepIndex, MovementStep step) {
        this.isNewStep = isNewStep;
        this.stepIndex = stepIndex;
        this.step = step;
    }
    
    public boolean isNewStep() {
        return isNewStep;
    }
    
    public int getStepIndex() {
        return stepIndex;
    }
    
    public MovementStep getStep() {
        return step;
    }
}
