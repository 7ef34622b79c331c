// Stand-in for Minecraft 1.20.1: a 16x16 column of a level, holding its block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private boolean unsaved;

    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public boolean isUnsaved() {
        return unsaved;
    }
}
