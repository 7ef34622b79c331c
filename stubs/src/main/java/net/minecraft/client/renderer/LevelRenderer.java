// Stand-in for Minecraft 1.20.1: packed light of a block position.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        return 15 << 20 | level.m_8055_(pos).m_60791_() << 4;
    }
}
