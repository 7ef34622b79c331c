/*
 * Checks that after its last step a block walks back to the start one cell at a time, then runs
 * the sequence again.
 */
package de.zaltatia.pakourblocks.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zaltatia.pakourblocks.HostBase;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class MoveReturnRulesTest extends HostBase {
    @Test
    void afterTheLastStepItReturnsAlongTheDominantAxisAndStartsAgain() {
        BlockPos pos = moving(8, 64, 8, false, Direction.EAST, 1, Direction.UP, 2);
        // After east 1 and up 2 the offset is (1, 2, 0). Y is the largest distance, so it first
        // steps down to (1, 1, 0). At the tie it steps west to (0, 1, 0), then down to pos. The
        // eighth entry shows east again.
        assertEquals(List.of(pos, pos.m_7918_(1, 0, 0), pos.m_7918_(1, 1, 0), pos.m_7918_(1, 2, 0),
                pos.m_7918_(1, 1, 0), pos.m_7918_(0, 1, 0), pos, pos.m_7918_(1, 0, 0)), trail(60).subList(0, 8));
    }
}
