/*
 * Checks client rendering of a parkour block. A state with DISGUISED and DISGUISE_TYPE set, whose
 * entity has no disguise state yet, gets one rebuilt from the type after a frame. It is then drawn
 * with that block's model and tinted with its color. ParkourBlockBakedModel takes its render
 * layers from a disguise in the model data, and otherwise uses its own.
 */
package de.zaltatia.pakourblocks.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.HostBase;
import de.zaltatia.pakourblocks.ParkourBlocksMod;
import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.client.model.ParkourBlockBakedModel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

class RenderRulesTest extends HostBase {
    @Test
    void missingDisguiseStateIsRebuiltFromDisguiseTypeAndColorFollowsIt() {
        BlockPos pos = parkour(3, 64, -3);
        BlockColors colors = host.minecraft().m_91298_();
        BlockState plain = host.clientLevel().m_8055_(pos);
        // An undisguised block reports -1 for tint index 0.
        assertEquals(-1, colors.m_92577_(plain, host.clientLevel(), pos, 0));

        BlockState disguised = plain.m_61124_(ParkourBlock.DISGUISED, true)
                .m_61124_(ParkourBlock.DISGUISE_TYPE, ParkourBlock.DisguiseType.GRASS_BLOCK);
        host.clientLevel().m_7731_(pos, disguised, 3);
        // Right after the state change the color is still -1, so the tint follows the entity's
        // disguise state, which is only rebuilt once a frame runs.
        assertEquals(-1, colors.m_92577_(disguised, host.clientLevel(), pos, 0));

        host.frame();
        BlockState grass = block("minecraft:grass_block").m_49966_();
        assertEquals(grass, client(pos).getDisguiseState());
        List<String> drawn = host.drawn(pos).stream().filter(line -> line.startsWith("renderer: ")).toList();
        // Every renderer line for the position names the grass block model, so the rebuilt
        // disguise, not the block's own model, is drawn.
        assertEquals(6, drawn.size());
        assertTrue(drawn.stream().allMatch(line -> line.contains(" minecraft:block/grass_block ")), drawn::toString);
        assertEquals(colors.m_92577_(grass, host.clientLevel(), pos, 0),
                colors.m_92577_(host.clientLevel().m_8055_(pos), host.clientLevel(), pos, 0));
        // The color now equals the grass block's color, which is not -1.
        assertTrue(colors.m_92577_(grass, host.clientLevel(), pos, 0) != -1);
    }

    /**
     * Collects the render types the model reports for a state. The fixed seed 1 makes the result
     * repeatable.
     */
    private static List<RenderType> layers(BakedModel model, BlockState state, ModelData data) {
        List<RenderType> types = new ArrayList<>();
        model.getRenderTypes(state, RandomSource.m_216335_(1L), data).forEach(types::add);
        return types;
    }

    @Test
    void wrappedModelDrawsADisguiseInItsLayersAndElseInTheBlocksOwn() {
        BlockState state = ParkourBlocksMod.PARKOUR_BLOCK.get().m_49966_();
        BakedModel model = assertInstanceOf(ParkourBlockBakedModel.class, host.minecraft().m_91289_().m_110910_(state));
        ModelData disguise = ModelData.builder()
                .with(ParkourBlockBakedModel.DISGUISE_PROPERTY, block("minecraft:stone").m_49966_()).build();
        assertEquals(List.of(RenderType.m_110451_()), layers(model, state, disguise));
        // A stone disguise yields only the single m_110451_ layer. Empty model data yields the
        // block's own four layers.
        assertEquals(4, layers(model, state, ModelData.EMPTY).size());
    }
}
