// Stand-in for Minecraft 1.20.1 and Forge 47: the render layers a block is drawn in.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;

public class ItemBlockRenderTypes {
    private static final Map<Block, Predicate<RenderType>> LAYERS = new HashMap<>();

    public static void setRenderLayer(Block block, Predicate<RenderType> predicate) {
        LAYERS.put(block, predicate);
    }

    public static ChunkRenderTypeSet getRenderLayers(BlockState state) {
        Predicate<RenderType> predicate = LAYERS.get(state.m_60734_());
        if (predicate == null) {
            return ChunkRenderTypeSet.of(RenderType.m_110451_());
        }
        return ChunkRenderTypeSet.of(RenderType.CHUNK_LAYERS.stream().filter(predicate).toArray(RenderType[]::new));
    }
}
