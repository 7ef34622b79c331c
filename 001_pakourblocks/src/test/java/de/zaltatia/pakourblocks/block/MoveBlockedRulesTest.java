/*
 * Checks a moving block with destroying off and glass in the next cell east. After 30 ticks it is
 * still in place, marked blocked in both its entity and its BLOCKED property, and the glass is
 * still there.
 */
package de.zaltatia.pakourblocks.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.HostBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class MoveBlockedRulesTest extends HostBase {
    @Test
    void solidBlockInTheWayWithoutDestroyBlocksMarksItBlockedAndItStays() {
        BlockPos pos = moving(-8, 64, -8, false, Direction.EAST, 1);
        host.place(pos.m_121945_(Direction.EAST), block("minecraft:glass"));
        host.tick(30);
        assertEquals(pos, where());
        assertTrue(server(pos).isBlocked());
        assertTrue(host.serverLevel().m_8055_(pos).m_61143_(ParkourBlock.BLOCKED));
        assertEquals(block("minecraft:glass"), host.serverLevel().m_8055_(pos.m_121945_(Direction.EAST)).m_60734_());
    }
}
