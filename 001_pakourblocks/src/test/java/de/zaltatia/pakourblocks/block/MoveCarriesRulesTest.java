/*
 * Checks what a block carries when it moves one cell east. The entity at the new position holds
 * the same furnace disguise, still facing east. The new block state has DISGUISED set and
 * DISGUISE_TYPE FURNACE, and destroy blocks stays disabled.
 */
package de.zaltatia.pakourblocks.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.HostBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

class MoveCarriesRulesTest extends HostBase {
    @Test
    void disguiseWithItsPropertiesAndDisabledDestroyBlocksTravelWithTheBlock() {
        BlockPos pos = moving(-12, 64, 12, false, Direction.EAST, 1);
        BlockState furnace = block("minecraft:furnace").m_49966_()
                .m_61124_(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST);
        ParkourBlockEntity entity = server(pos);
        entity.setDisguiseState(furnace);
        // Speed is changed before any tick runs, so the first move already uses it.
        entity.setMovementSpeed(4);
        BlockPos next = pos.m_121945_(Direction.EAST);
        // Ticks one at a time, for at most 10 ticks, and stops as soon as the block has left pos.
        // The checks then see the state right after the first move, before any later step.
        for (int i = 0; i < 10 && where().equals(pos); i++) {
            host.tick(1);
        }
        assertEquals(next, where());
        // The entity is read at the new position because the move places it there.
        ParkourBlockEntity moved = server(next);
        assertEquals(furnace, moved.getDisguiseState());
        BlockState state = host.serverLevel().m_8055_(next);
        assertTrue(state.m_61143_(ParkourBlock.DISGUISED));
        assertEquals(ParkourBlock.DisguiseType.FURNACE, state.m_61143_(ParkourBlock.DISGUISE_TYPE));
        assertFalse(moved.canDestroyBlocks());
    }
}
