/*
 * Runs one moving parkour block end to end through the screens. It sets a glass disguise, a speed
 * effect and a path two blocks east at speed 2, and leaves destroy blocks on. The test then ticks
 * the server and checks where the block stands, that the player rides along and that a plank in
 * the way is broken. The block entity's data must travel with the block, and the block must return
 * to its start and set off again.
 */
package de.zaltatia.pakourblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Its own JVM: every parkour block shares one ticker. */
class MovementTest extends HostBase {
    /**
     * True when the server block at pos is any ParkourBlock.
     */
    private static boolean parkourAt(BlockPos pos) {
        return host.serverLevel().m_8055_(pos).m_60734_() instanceof ParkourBlock;
    }

    /**
     * Ticks one at a time, stopping early once the block is at pos, and reports the final check.
     * With maxTicks 0 it only checks.
     */
    private static boolean tickUntilAt(BlockPos pos, int maxTicks) {
        for (int i = 0; i < maxTicks && !parkourAt(pos); i++) {
            host.tick(1);
        }
        return parkourAt(pos);
    }

    // Job 10
    @Test
    void job10_movingBlockFollowsItsStepsCarriesThePlayerAndReturns() {
        // Start is (0, 64, 3), with one and two the next two blocks east.
        BlockPos start = Play.parkour(host, 0, 3);
        BlockPos one = start.m_121945_(Direction.EAST);
        BlockPos two = one.m_121945_(Direction.EAST);
        Play.disguise(host, start, Host.parseItem("minecraft:glass"), Direction.UP);
        Play.effectScreen(host, start);
        Play.speedEffect(host, 15, 2);
        host.click(400, 515);
        Play.movingScreen(host, start);
        host.click(275, 235);
        host.click(295, 235);
        Play.speed(host, 2);
        host.click(750, 460);
        host.click(750, 520);
        // A plank placed on the path at two must be broken and dropped as one item, since destroy
        // blocks is on.
        host.place(two, Blocks.OAK_PLANKS);
        host.stand(start);

        // At speed 2 the block moves one block every two ticks: it reaches one at tick 2 and two
        // at tick 4.
        host.tick(2);
        assertTrue(parkourAt(one) && !parkourAt(start));
        host.tick(2);
        assertTrue(parkourAt(two) && !parkourAt(one));
        // The player trails by a tick. At tick 4 the player's x is 1.5, the centre of one, and
        // after tick 5 it is 2.5, the centre of two.
        assertEquals(1.5, host.serverPlayer().m_20185_());
        assertEquals(1, host.serverLevel().getEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.getItem().m_41720_() == Blocks.OAK_PLANKS.asItem()).count());
        host.tick(1);
        assertEquals(2.5, host.serverPlayer().m_20185_());

        // The block entity at two carries the original position, disguise, effect, steps, flags
        // and speed it had at the start.
        ParkourBlockEntity moved = Play.entity(host.serverLevel(), two);
        assertEquals(start, moved.getOriginalPos());
        assertEquals(Blocks.f_50058_.m_49966_(), moved.getDisguiseState());
        assertEquals(ParkourBlock.DisguiseType.GLASS, host.clientLevel().m_8055_(two).m_61143_(ParkourBlock.DISGUISE_TYPE));
        assertEquals(List.of("minecraft:speed/1/300"), Play.effects(moved));
        assertEquals(List.of("east2@2"), Play.steps(moved));
        assertTrue(moved.isMovementEnabled() && moved.canDestroyBlocks());
        assertEquals(2, moved.getMovementSpeed());

        // It must be back at start within 8 ticks and leave again within 10.
        assertTrue(tickUntilAt(start, 8), "back at its original position at its own speed");
        assertTrue(tickUntilAt(one, 10), "started again");
    }
}
