// Stand-in for Minecraft 1.20.1 and Forge 47: data attached to a block in a level.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos worldPosition;
    private BlockState blockState;
    private boolean removed;
    @Nullable
    protected Level f_58857_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    /** Creates the block entity of the state's block and loads the tag into it. */
    @Nullable
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        // Picks the block entity from the state's block, where Minecraft reads the tag's "id" and
        // looks the type up in the registry.
        BlockEntity blockEntity = state.m_60734_() instanceof EntityBlock block ? block.m_142194_(pos, state) : null;
        if (blockEntity != null) {
            blockEntity.m_142466_(tag);
        }
        return blockEntity;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos m_58899_() {
        return worldPosition;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void setBlockState(BlockState state) {
        blockState = state;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    public void setLevel(Level level) {
        f_58857_ = level;
    }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /**
     * Only flags the chunk unsaved; Minecraft also updates neighbouring comparator output when the
     * state is not air.
     */
    public void m_6596_() {
        if (f_58857_ != null) {
            f_58857_.m_46745_(worldPosition).m_8092_(true);
        }
    }

    public void onLoad() {
    }

    public void setRemoved() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
