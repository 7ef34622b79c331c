/*
 * Opens EffectSelectionScreen through the tuner and checks how stored effects are shown and saved
 * back. The helpers turn a column's left x and a row index into click points and into the text the
 * last frame drew there. Levels are shown as amplifier plus one and durations as whole seconds.
 * Unchecked rows are not saved, and text that is not a number saves as one.
 */
package de.zaltatia.pakourblocks.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.zaltatia.pakourblocks.HostBase;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** Rows: 0 speed, 2 haste; a row's top is 44 + 25 * row. */
class EffectScreenRulesTest extends HostBase {
    /**
     * Left x of each column's widget in a row; click and shown add their own offsets to it.
     */
    private static final int CHECKBOX = 30;
    private static final int DURATION = 778;
    private static final int LEVEL = 878;

    private static void open(BlockPos pos) {
        useTuner(pos);
        host.click(480, 300);
        assertInstanceOf(EffectSelectionScreen.class, host.minecraft().screen);
    }

    /**
     * Clicks 10 px right of the column's left edge and 10 px below the row's top of 44 + 25 * row.
     */
    private static void click(int x, int row) {
        host.click(x + 10, 54 + 25 * row);
    }

    /** What the last frame drew at the left edge of a row's widget: a field's value or the checkbox mark. */
    private static String shown(int x, int row) {
        // Drawn texts start with "x,y " and then the text itself. The checkbox mark is looked up
        // at x 34, fields at their left x plus 4, both 8 px below the row top. An empty string
        // means nothing was drawn there.
        String at = (x == CHECKBOX ? 34 : x + 4) + "," + (52 + 25 * row) + " ";
        return host.minecraft().lastFrame.texts().stream().filter(t -> t.startsWith(at))
                .map(t -> t.substring(t.indexOf(' ', at.length()) + 1)).findFirst().orElse("");
    }

    /**
     * Formats each effect as its registry path followed by two numbers, as in "speed 0 20", for
     * comparison with the server entity.
     */
    private static List<String> effects(List<MobEffectInstance> effects) {
        return effects.stream().map(e -> BuiltInRegistries.f_256974_.m_7981_(e.m_19544_()).m_135815_() + " "
                + e.m_19564_() + " " + e.m_19557_()).toList();
    }

    @Test
    void storedEffectsShowAsLevelAndSecondsAndUncheckedAreLeftOut() {
        BlockPos pos = parkour(42, 64, 20);
        server(pos).setEffects(List.of(new MobEffectInstance(MobEffects.ALL.get(0), 30, 0),
                new MobEffectInstance(MobEffects.ALL.get(2), 200, 2)));
        sync(pos);
        open(pos);
        // Speed with amplifier 0 and 30 ticks shows level 1 and 1 second, so half seconds are
        // dropped. Haste with amplifier 2 and 200 ticks shows 3 and 10.
        assertEquals(List.of("\u2714", "1", "1", "\u2714", "3", "10"), List.of(shown(CHECKBOX, 0), shown(LEVEL, 0),
                shown(DURATION, 0), shown(CHECKBOX, 2), shown(LEVEL, 2), shown(DURATION, 2)));
        click(CHECKBOX, 2);
        host.click(480, 520);
        // Unchecking haste leaves it out. Speed is written back as 20 ticks, one whole second, so
        // the 1.5 seconds it started with are lost by the round trip.
        assertEquals(List.of("speed 0 20"), effects(server(pos).getEffects()));
    }

    @Test
    void textThatIsNoNumberFallsBackToOne() {
        BlockPos pos = parkour(44, 64, 20);
        server(pos).setEffects(List.of(new MobEffectInstance(MobEffects.ALL.get(0), 200, 2)));
        sync(pos);
        open(pos);
        click(LEVEL, 0);
        host.type("x");
        click(DURATION, 0);
        host.type("abc");
        host.click(480, 520);
        // Both fields hold text that is not a number, so both fall back to one: level 1 saves as
        // amplifier 0, and 1 second saves as 20 ticks.
        assertEquals(List.of("speed 0 20"), effects(server(pos).getEffects()));
    }
}
