// Stand-in for Minecraft 1.20.1: packed light of a block position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return 15 << 20 | state.m_60734_().getLightEmission(state, level, pos) << 4;
    }
}
