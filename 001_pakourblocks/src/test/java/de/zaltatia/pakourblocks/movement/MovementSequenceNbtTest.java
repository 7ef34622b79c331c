/*
 * Checks MovementSequence's save and load. A round trip keeps every step's direction, distance and
 * speed, and the loop flag. Load fills in missing or unknown keys: no steps, loop false, UP for a
 * direction it cannot read, and 0 for missing numbers.
 */
package de.zaltatia.pakourblocks.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class MovementSequenceNbtTest {
    /**
     * Turns each step into "DIRECTION distance speed" so whole sequences compare as lists.
     */
    private static List<String> describe(MovementSequence sequence) {
        return sequence.getSteps().stream()
                .map(s -> s.getDirection().name() + " " + s.getDistance() + " " + s.getSpeed()).toList();
    }

    @Test
    void saveThenLoadKeepsStepsAndLoop() {
        MovementSequence sequence = new MovementSequence();
        sequence.setLoop(false);
        sequence.addStep(new MovementStep(Direction.EAST, 2, 5));
        sequence.addStep(new MovementStep(Direction.DOWN, 3, 1));
        MovementSequence loaded = MovementSequence.load(sequence.save());
        assertFalse(loaded.isLoop());
        assertEquals(List.of("EAST 2 5", "DOWN 3 1"), describe(loaded));
        // A new sequence saves loop true and keeps it. An empty tag, below, loads with loop false,
        // so a missing key and a new object have different defaults.
        assertTrue(MovementSequence.load(new MovementSequence().save()).isLoop());
    }

    @Test
    void loadFillsMissingKeys() {
        MovementSequence empty = MovementSequence.load(new CompoundTag());
        assertTrue(empty.getSteps().isEmpty());
        assertFalse(empty.isLoop());

        CompoundTag unknown = new CompoundTag();
        unknown.m_128359_("Direction", "sideways");
        unknown.m_128405_("Distance", 4);
        unknown.m_128405_("Speed", 2);
        CompoundTag directionOnly = new CompoundTag();
        directionOnly.m_128359_("Direction", "west");
        ListTag steps = new ListTag();
        steps.add(unknown);
        steps.add(directionOnly);
        steps.add(new CompoundTag());
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Steps", steps);
        // "sideways" is not a direction, so that step becomes UP but keeps distance 4 and speed 2.
        // Lower-case "west" loads as WEST with 0 and 0. An empty compound gives UP 0 0.
        assertEquals(List.of("UP 4 2", "WEST 0 0", "UP 0 0"), describe(MovementSequence.load(tag)));
    }
}
