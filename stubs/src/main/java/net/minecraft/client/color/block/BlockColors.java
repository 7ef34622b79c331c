// Stand-in for Minecraft 1.20.1: block tint colors (grass and registered handlers).
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private static final ResourceLocation GRASS_BLOCK = new ResourceLocation("minecraft", "grass_block");
    private static final int GRASS = 0x91BD59;

    private final Map<Block, BlockColor> handlers = new HashMap<>();

    public void register(BlockColor color, Block... blocks) {
        for (Block block : blocks) {
            handlers.put(block, color);
        }
    }

    public int m_92577_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        BlockColor handler = handlers.get(state.m_60734_());
        if (handler != null) {
            return handler.getColor(state, level, pos, tintIndex);
        }
        // A grass block at tint 0 gets one fixed color here, whatever the level or position. In
        // Minecraft a registered handler reads the grass color from the biome.
        return tintIndex == 0 && GRASS_BLOCK.equals(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())) ? GRASS : -1;
    }
}
