/*
 * Static helpers that act as the player for the job tests. They place parkour blocks at y 64,
 * disguise a block with a main-hand item and the tuner in the off hand, and open the tuner's
 * screens. They also click and type at fixed screen coordinates, format block entity data as
 * compact strings and capture console output. The screen helpers depend on the exact positions of
 * the screens' widgets, so any change to a screen's layout breaks every test that uses them.
 */
package de.zaltatia.pakourblocks;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import standin.Host;

/** The player's actions the job tests share, at screen coordinates of the stand-in's 960x540 GUI. */
final class Play {
    /**
     * Like Runnable, but it may throw checked exceptions, so host calls can run inside output.
     */
    interface Action {
        void run() throws Exception;
    }

    private Play() {
    }

    /**
     * Height is fixed at 64, so the tests pass only x and z.
     */
    static BlockPos parkour(Host host, int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        host.place(pos, ParkourBlocksMod.PARKOUR_BLOCK.get());
        return pos;
    }

    /**
     * Returns the Host's use results unchanged. DisguiseTest expects two entries when a disguise
     * is refused.
     */
    static InteractionResult[] disguise(Host host, BlockPos pos, ItemStack item, Direction face) {
        host.hold(item, Host.parseItem("saroparkourblocks:tuner"));
        return host.use(pos, face);
    }

    /** Walks up to the block (onto the floor two blocks north of it), then uses the tuner on it. */
    static void tuner(Host host, BlockPos pos) {
        host.stand(pos.m_7918_(0, -1, -2));
        host.hold(Host.parseItem("saroparkourblocks:tuner"), ItemStack.EMPTY);
        host.use(pos, Direction.UP);
    }

    /**
     * Relies on the tuner leaving the settings screen open. ScreensTest's job 6 shows this click
     * opens MovingBlockScreen.
     */
    static void movingScreen(Host host, BlockPos pos) {
        tuner(host, pos);
        host.click(400, 265);
    }

    /**
     * This click opens EffectSelectionScreen, as job 6 checks.
     */
    static void effectScreen(Host host, BlockPos pos) {
        tuner(host, pos);
        host.click(400, 295);
    }

    /** Moving-block screen: replaces the speed text. */
    static void speed(Host host, int speed) {
        host.click(115, 490);
        host.key(259);
        host.key(259);
        host.key(259);
        host.type(String.valueOf(speed));
    }

    /** Effect screen: checks the first row (speed) and sets its seconds and level. */
    static void speedEffect(Host host, int seconds, int level) {
        host.click(37, 56);
        host.click(790, 56);
        host.type(String.valueOf(seconds));
        host.click(890, 56);
        host.type(String.valueOf(level));
    }

    /**
     * Throws ClassCastException if the block entity at pos is not a parkour block entity.
     */
    static ParkourBlockEntity entity(Level level, BlockPos pos) {
        return (ParkourBlockEntity) level.m_7702_(pos);
    }

    /**
     * One string per effect: registry id, then two numbers. For example, 15 seconds at level 2
     * comes back as minecraft:speed/1/300.
     */
    static List<String> effects(ParkourBlockEntity entity) {
        return entity.getEffects().stream().map(e -> BuiltInRegistries.f_256974_.m_7981_(e.m_19544_()) + "/"
                + e.m_19564_() + "/" + e.m_19557_()).toList();
    }

    /**
     * Strings such as east1@5: direction name, distance, then @ and speed.
     */
    static List<String> steps(ParkourBlockEntity entity) {
        return entity.getMovementSequence().getSteps().stream()
                .map(s -> s.getDirection().m_122433_() + s.getDistance() + "@" + s.getSpeed()).toList();
    }

    /**
     * Null when the player has received no chat yet.
     */
    static String lastChat(Host host) {
        List<String> chat = host.serverPlayer().chat;
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }

    /**
     * Matching requires a space before the text, so shows(host, "15") does not match a line ending
     * in "115".
     */
    static boolean shows(Host host, String text) {
        return host.screen().stream().anyMatch(line -> line.startsWith("text: ") && line.endsWith(" " + text));
    }

    /** What the action printed to standard output and error (logs, sounds). */
    static String output(Action action) throws Exception {
        // Both streams go to one buffer so logs and sounds keep their relative order. The finally
        // block restores them even if the action throws, in which case the exception propagates
        // and the captured text is lost.
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on and the encoding is UTF-8, the same charset used to decode the buffer
        // afterwards.
        PrintStream capture = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
