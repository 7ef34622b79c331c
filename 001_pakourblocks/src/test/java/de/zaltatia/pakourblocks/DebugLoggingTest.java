/*
 * Starts a Host whose game directory already holds a config with debugMode = true. It then checks
 * three things: the flag was loaded, startup printed the debug lines, and disguising a parkour
 * block logs the block's position.
 */
package de.zaltatia.pakourblocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Its own JVM: the config file must say debugMode = true before the mod loads. */
class DebugLoggingTest {
    @TempDir
    static Path gameDir;
    static Host host;
    static String startLog;

    @BeforeAll
    static void start() throws Exception {
        // This is the same path LoadTest reads for the generated default.
        Path config = gameDir.resolve("config/saroparkourblocks-common.toml");
        Files.createDirectories(config.getParent());
        // Written before the Host exists, so the very first config load sees true.
        Files.writeString(config, "debugMode = true\n");
        // The Host is built inside output so that its startup log lines land in startLog.
        startLog = Play.output(() -> host = new Host(gameDir));
    }

    // Job 14
    @Test
    void job14_debugModeInTheConfigTurnsDebugLinesOn() throws Exception {
        assertTrue(ModConfig.debugMode);
        assertTrue(startLog.contains("ParkourBlocks: Common setup initialized"), startLog);
        assertTrue(startLog.contains("ParkourBlocks: Server starting"), startLog);
        BlockPos pos = Play.parkour(host, 2, 0);
        String log = Play.output(() -> Play.disguise(host, pos, Host.parseItem("minecraft:glass"), Direction.UP));
        assertTrue(log.contains("Disguised ParkourBlock at " + pos), log);
    }
}
