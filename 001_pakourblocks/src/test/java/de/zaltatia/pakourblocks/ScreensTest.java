/*
 * Exercises the tuner's screens by clicking through them as the player: the settings screen and
 * the moving block and effect screens reached from it. Each save is checked through the chat
 * confirmation and the server and client block entities. Changes made out of reach are refused.
 * Stepping on the block applies its effects, and the block's data survives a reload. The tests run
 * in method name order, job05 through job11.
 */
package de.zaltatia.pakourblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.client.gui.EffectSelectionScreen;
import de.zaltatia.pakourblocks.client.gui.MovingBlockScreen;
import de.zaltatia.pakourblocks.client.gui.ParkourBlockScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Host;

/** Only job 5 ticks, and it runs first: no other block here has movement on then (the ticker is shared). */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ScreensTest extends HostBase {
    /**
     * Opens the effect screen, sets speed to 15 seconds at level 2, and saves with the click that
     * job 8 shows sends "Effects updated".
     */
    private static void saveSpeedEffect(BlockPos pos) {
        Play.effectScreen(host, pos);
        Play.speedEffect(host, 15, 2);
        host.click(400, 515);
    }

    // Job 5
    @Test
    void job05_tunerOpensSettingsUnblocksAndPauses() {
        // Block at (0, 64, 10) with another block directly east, in its path.
        BlockPos pos = Play.parkour(host, 0, 10);
        host.place(pos.m_121945_(Direction.EAST), Blocks.f_50058_);
        Play.movingScreen(host, pos);
        host.click(275, 235);
        // Compared with job 6's defaults, the clicks at 750,460 and 750,490 turn movement on and
        // destroy blocks off, so the block must stop at its neighbour instead of breaking it. The
        // click at 750,520 saves.
        host.click(750, 460);
        host.click(750, 490);
        host.click(750, 520);
        // After 12 ticks the block must report blocked on the server and show BLOCKED on the
        // client.
        host.tick(12);
        assertTrue(server(pos).isBlocked());
        assertTrue(host.clientLevel().m_8055_(pos).m_61143_(ParkourBlock.BLOCKED));

        // Using the tuner again clears blocked on the server and pauses the block on both sides.
        Play.tuner(host, pos);
        assertInstanceOf(ParkourBlockScreen.class, host.minecraft().screen);
        assertFalse(server(pos).isBlocked());
        assertFalse(host.serverLevel().m_8055_(pos).m_61143_(ParkourBlock.BLOCKED));
        assertTrue(server(pos).isPaused());
        assertTrue(Play.entity(host.clientLevel(), pos).isPaused());
        // Key 256 leaves the block unpaused, as job 7 checks, so no paused block carries over into
        // later tests.
        host.key(256);
    }

    // Job 6
    @Test
    void job06_settingsButtonsOpenBothScreensForTheBlock() {
        // Saving an untouched moving screen yields the defaults: 0 steps, movement disabled,
        // destroy blocks enabled. An untouched effect screen saves 0 effects.
        BlockPos pos = Play.parkour(host, 2, 10);
        Play.tuner(host, pos);
        host.click(400, 265);
        assertInstanceOf(MovingBlockScreen.class, host.minecraft().screen);
        host.click(750, 520);
        assertEquals("Movement sequence updated: 0 steps set, movement disabled, destroy blocks enabled", Play.lastChat(host));

        Play.tuner(host, pos);
        host.click(400, 295);
        assertInstanceOf(EffectSelectionScreen.class, host.minecraft().screen);
        host.click(400, 515);
        assertEquals("Effects updated: 0 effects set", Play.lastChat(host));
    }

    // Job 7
    @Test
    void job07_movingBlockScreenEditsAndSavesThePath() {
        BlockPos pos = Play.parkour(host, 4, 10);
        Play.movingScreen(host, pos);
        host.click(275, 235);
        host.click(295, 235);
        host.click(295, 235);
        assertTrue(Play.shows(host, "Path length: 1 blocks"));
        host.click(44, 400);
        assertTrue(Play.shows(host, "Block Selector (Y: 1)"));
        host.click(275, 235);
        host.click(255, 235);
        host.click(70, 460);
        Play.speed(host, 5);
        host.click(750, 460);
        host.click(750, 490);
        host.click(750, 520);
        // The saved sequence has two steps at speed 5, east1@5 then up1@5.
        assertEquals("Movement sequence updated: 2 steps set, movement enabled, destroy blocks disabled", Play.lastChat(host));
        assertEquals(List.of("east1@5", "up1@5"), Play.steps(server(pos)));
        assertTrue(server(pos).isMovementEnabled());
        assertFalse(server(pos).canDestroyBlocks());
        assertEquals(5, server(pos).getMovementSpeed());

        // Reopening the screen pauses the block, and the path length reflects the saved two steps.
        Play.movingScreen(host, pos);
        assertTrue(server(pos).isPaused());
        assertTrue(Play.shows(host, "Path length: 2 blocks"));
        host.key(256);
        assertFalse(server(pos).isPaused());

        // Out of reach of the block, the player's changes are refused
        Play.movingScreen(host, pos);
        host.click(275, 235);
        // The player moves to 12 blocks south of the block before saving. The steps stay unchanged
        // and the last chat line is still the earlier confirmation.
        host.stand(pos.m_7918_(0, -1, 12));
        host.click(750, 520);
        assertEquals(List.of("east1@5", "up1@5"), Play.steps(server(pos)));
        assertEquals("Movement sequence updated: 2 steps set, movement enabled, destroy blocks disabled", Play.lastChat(host));
    }

    // Job 8
    @Test
    void job08_effectScreenSavesShowsAndSyncsEffects() {
        BlockPos pos = Play.parkour(host, 6, 10);
        Play.effectScreen(host, pos);
        // The second screen line must report one row per registered effect.
        assertTrue(host.screen().get(1).contains(" " + BuiltInRegistries.f_256974_.keySet().size() + " rows"), host.screen().get(1));
        Play.speedEffect(host, 15, 2);
        host.click(400, 515);
        assertEquals("Effects updated: 1 effects set", Play.lastChat(host));
        assertEquals(List.of("minecraft:speed/1/300"), Play.effects(server(pos)));
        // The saved effect must reach the client's block entity too, not just the server's.
        assertEquals(List.of("minecraft:speed/1/300"), Play.effects(Play.entity(host.clientLevel(), pos)));

        Play.effectScreen(host, pos);
        // Reopening shows the saved 15 seconds and the check mark for the selected row.
        assertTrue(Play.shows(host, "15") && Play.shows(host, "\u2714"));
        host.click(400, 515);
        assertEquals("Effects updated: 1 effects set", Play.lastChat(host));
        assertEquals(List.of("minecraft:speed/1/300"), Play.effects(server(pos)));

        // Out of reach of the block, the player's changes are refused
        Play.effectScreen(host, pos);
        // The first-row click that selected speed in speedEffect is made again here. After saving
        // out of reach the stored effect stays as it was.
        host.click(37, 56);
        host.stand(pos.m_7918_(0, -1, 12));
        host.click(400, 515);
        assertEquals(List.of("minecraft:speed/1/300"), Play.effects(server(pos)));
    }

    // Job 9
    @Test
    void job09_steppingOnTheBlockGivesItsEffects() {
        BlockPos pos = Play.parkour(host, 8, 10);
        saveSpeedEffect(pos);
        // Standing on the block gives speed with amplifier 1 for 300 ticks, with particles off.
        host.stand(pos);
        MobEffectInstance effect = host.serverPlayer().getActiveEffects().stream()
                .filter(e -> BuiltInRegistries.f_256974_.m_7981_(e.m_19544_()).equals(new ResourceLocation("minecraft", "speed")))
                .findFirst().orElseThrow();
        assertEquals(1, effect.m_19564_());
        assertEquals(300, effect.m_19557_());
        assertFalse(effect.isVisible());
    }

    /**
     * Folds every stored value into one string so the server, the client and the state after
     * reload can be compared in one assertion.
     */
    private static String data(ParkourBlockEntity entity) {
        return Play.effects(entity) + " " + Play.steps(entity) + " " + entity.isMovementEnabled() + " " + entity.canDestroyBlocks()
                + " " + entity.getMovementSpeed() + " " + entity.getOriginalPos() + " " + entity.getDisguiseState();
    }

    // Job 11
    @Test
    void job11_blockDataSurvivesReloadAndReachesTheClient() {
        BlockPos pos = Play.parkour(host, 10, 10);
        Play.disguise(host, pos, Host.parseItem("minecraft:oak_log[axis=x]"), Direction.UP);
        saveSpeedEffect(pos);
        Play.movingScreen(host, pos);
        host.click(275, 235);
        Play.speed(host, 5);
        host.click(750, 460);
        host.click(750, 490);
        host.click(750, 520);
        String saved = data(server(pos));
        // The expected values: one effect, one east step at speed 5, movement on, destroy off,
        // speed 5, the block's own position as original position, and the x-axis log disguise.
        assertEquals("[minecraft:speed/1/300] [east1@5] true false 5 " + pos + " " + server(pos).getDisguiseState(), saved);
        assertEquals(Direction.Axis.X, server(pos).getDisguiseState().m_61143_(BlockStateProperties.AXIS));
        assertEquals(saved, data(Play.entity(host.clientLevel(), pos)));

        // After a reload both the server and client block entities must still hold the same data.
        host.reload();
        assertEquals(saved, data(server(pos)));
        assertEquals(saved, data(Play.entity(host.clientLevel(), pos)));
    }
}
