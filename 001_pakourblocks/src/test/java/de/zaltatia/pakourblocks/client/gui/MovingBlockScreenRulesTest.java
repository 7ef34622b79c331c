/*
 * Drives MovingBlockScreen with clicks, keys and scrolls on the host and reads the saved sequence
 * back with steps. Each step reads as direction, distance and speed. The tests cover showing and
 * saving a stored sequence, merging clicks into steps, clear and undo, Y level and panning, the
 * speed box range, Play/Stop and preview input, and unpausing on close.
 */
package de.zaltatia.pakourblocks.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.HostBase;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class MovingBlockScreenRulesTest extends HostBase {
    private static void open(BlockPos pos) {
        useTuner(pos);
        host.click(480, 270);
        assertInstanceOf(MovingBlockScreen.class, host.minecraft().screen);
    }

    /**
     * Requires the screen to close after the save click, so a click that missed fails here instead
     * of in the later step check.
     */
    private static void save() {
        host.click(840, 520);
        assertNull(host.minecraft().screen);
    }

    /**
     * Takes x,y pairs and requires the screen to take every click, so a click that misses fails at
     * once.
     */
    private static void clickCells(int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            assertTrue(host.click(xy[i], xy[i + 1]));
        }
    }

    @Test
    void savedSequenceIsShownAsPathAndSavedBack() {
        BlockPos pos = parkour(20, 64, 20);
        server(pos).setMovementSequence(sequence(7, Direction.EAST, 2, Direction.UP, 1));
        sync(pos);
        open(pos);
        // The stored steps add up to 3 blocks (2 east and 1 up). Saving without changes writes
        // them back with speed 7 on each.
        assertTrue(drew("Path length: 3 blocks"));
        save();
        assertEquals(List.of("EAST 2 7", "UP 1 7"), steps(pos));
    }

    @Test
    void sameDirectionMovesMergeAndNonAdjacentCellsAreSkipped() {
        BlockPos pos = parkour(22, 64, 20);
        open(pos);
        // Per the expected steps, the two clicks 20 px apart on one row both go east and merge
        // into one EAST 2 step. The click far from the path's end adds nothing.
        clickCells(275, 235, 295, 235, 295, 255, 215, 195);
        clickCells(255, 235);
        assertTrue(drew("Path length: 4 blocks"));
        save();
        assertEquals(List.of("EAST 2 10", "SOUTH 1 10"), steps(pos));
    }

    @Test
    void clearPathResetsPathAndLevelAndUndoKeepsTheOrigin() {
        BlockPos pos = parkour(24, 64, 20);
        open(pos);
        clickCells(275, 235);
        host.click(44, 400);
        // The click at (44, 400) has raised the level to 1. The clear click below resets both path
        // and level. The undo click after it, on an empty path, leaves nothing to remove, so the
        // save writes no steps.
        assertTrue(drew("Block Selector (Y: 1)"));
        host.click(70, 430);
        assertTrue(drew("Path length: 0 blocks"));
        assertTrue(drew("Block Selector (Y: 0)"));
        host.click(70, 460);
        assertTrue(drew("Path length: 0 blocks"));
        save();
        assertEquals(List.of(), steps(pos));
    }

    @Test
    void yLevelAndScrollPanningChooseTheCell() {
        BlockPos pos = parkour(26, 64, 20);
        open(pos);
        host.click(44, 400);
        clickCells(255, 235, 275, 235);
        host.click(96, 400);
        clickCells(275, 235);
        assertTrue(host.scroll(255, 235, -1));
        clickCells(275, 235);
        host.shift(true);
        assertTrue(host.scroll(255, 235, -1));
        host.shift(false);
        clickCells(275, 235);
        save();
        // The expected steps trace each click. At level 1 the first cell gives UP 1, and the next
        // gives EAST 1. Lowering the level makes the same point give DOWN 1. A plain scroll pans
        // so that the point maps to the cell south (SOUTH 1). A shift scroll pans the other axis
        // (EAST 1).
        assertEquals(List.of("UP 1 10", "EAST 1 10", "DOWN 1 10", "SOUTH 1 10", "EAST 1 10"), steps(pos));
    }

    @Test
    void speedBoxKeepsOnlyOneToHundred() {
        BlockPos pos = parkour(28, 64, 20);
        open(pos);
        clickCells(275, 235);
        host.click(110, 490);
        host.key(259);
        host.key(259);
        host.type("0");
        save();
        // Starting from 10, the two key presses and "0" save speed 1.
        assertEquals(List.of("EAST 1 1"), steps(pos));

        open(pos);
        host.click(110, 490);
        host.type("01");
        save();
        // Typing "01" onto 1 saves 10, not 101, because the box keeps only text in the range 1 to
        // 100.
        assertEquals(List.of("EAST 1 10"), steps(pos));

        open(pos);
        host.click(110, 490);
        host.key(259);
        host.type("x");
        save();
        // One key press and "x" save 1, so the letter is not kept.
        assertEquals(List.of("EAST 1 1"), steps(pos));
    }

    @Test
    void playStopTogglesAndPreviewTakesDragAndScrollOnlyInside() {
        BlockPos pos = parkour(30, 64, 20);
        open(pos);
        assertFalse(drew("Play"));
        // With no path there is no Play button, and a click at its place is not taken.
        assertFalse(host.click(340, 80));
        clickCells(275, 235);
        assertTrue(drew("\u25b6 Play"));
        assertTrue(host.click(340, 80));
        assertTrue(drew("\u25a0 Stop"));
        assertTrue(host.click(340, 80));
        assertTrue(drew("\u25b6 Play"));

        List<String> before = host.minecraft().m_91269_().m_110104_().drawn();
        assertTrue(host.click(480, 250));
        assertTrue(host.drag(520, 280));
        assertTrue(host.release(520, 280));
        // A drag inside the preview changes what is drawn. Clicks, drags and scrolls outside it
        // are not taken.
        assertNotEquals(before, host.minecraft().m_91269_().m_110104_().drawn());
        assertFalse(host.click(700, 50));
        assertFalse(host.drag(740, 80));
        assertTrue(host.scroll(480, 250, 1));
        assertFalse(host.scroll(700, 50, 1));
        host.key(256);
    }

    @Test
    void closingAfterSaveUnpausesOnlyAPausedMovingBlock() {
        BlockPos moving = parkour(32, 64, 20);
        server(moving).setMovementSequence(sequence(5, Direction.EAST, 1));
        server(moving).setMovementEnabled(true);
        sync(moving);
        open(moving);
        // Opening the screen pauses the moving block on the server; saving unpauses it.
        assertTrue(server(moving).isPaused());
        save();
        assertFalse(server(moving).isPaused());

        BlockPos still = parkour(34, 64, 20);
        server(still).setPaused(true);
        sync(still);
        open(still);
        save();
        // A block that was paused without movement stays paused after saving.
        assertTrue(server(still).isPaused());
    }
}
