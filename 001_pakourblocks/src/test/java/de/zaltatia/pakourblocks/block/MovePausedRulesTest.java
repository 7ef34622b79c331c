/*
 * A paused moving block must stay where it started: over 30 ticks its trail holds only the
 * starting position.
 */
package de.zaltatia.pakourblocks.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zaltatia.pakourblocks.HostBase;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class MovePausedRulesTest extends HostBase {
    @Test
    void pausedBlockDoesNotMove() {
        BlockPos pos = moving(-8, 64, 8, false, Direction.EAST, 1);
        server(pos).setPaused(true);
        assertEquals(List.of(pos), trail(30));
    }
}
