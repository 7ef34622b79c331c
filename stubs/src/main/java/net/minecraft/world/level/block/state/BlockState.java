// Stand-in for Minecraft 1.20.1: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> states) {
        super(owner, values, states);
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /**
     * True only for Blocks.AIR; Minecraft also counts cave and void air.
     */
    public boolean m_60795_() {
        return owner == Blocks.AIR;
    }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    public int m_60739_(BlockGetter level, BlockPos pos) {
        return owner.m_7753_(this, level, pos);
    }

    public int m_60791_() {
        return owner.lightEmission;
    }

    public SoundType m_60827_() {
        return owner.soundType;
    }

    /**
     * Returns the packed position, where Minecraft hashes the position.
     */
    public long m_60726_(BlockPos pos) {
        return pos.asLong();
    }
}
