// Stand-in for Minecraft 1.20.1: a world of loaded chunks (-4..3 in x and z) with a stone floor at y 63.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<BlockPos, Integer> scheduledTicks = new LinkedHashMap<>();

    protected Level(boolean isClientSide) {
        Bootstrap.bootStrap();
        f_46443_ = isClientSide;
        for (int x = -4; x < 4; x++) {
            for (int z = -4; z < 4; z++) {
                chunks.put(chunkKey(x, z), new LevelChunk());
            }
        }
        for (int x = -64; x < 64; x++) {
            for (int z = -64; z < 64; z++) {
                states.put(new BlockPos(x, 63, z), Blocks.STONE.m_49966_());
            }
        }
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL;
    }

    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= -64 && pos.m_123342_() < 320
                && chunks.containsKey(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    /** The chunk at the position; outside the loaded area an empty chunk that is not kept. */
    public LevelChunk m_46745_(BlockPos pos) {
        return chunks.getOrDefault(chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4), new LevelChunk());
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return m_46749_(pos) ? m_46745_(pos).m_62954_().get(pos) : null;
    }

    /** Keeps the block entity while the block stays, else removes it and creates the new block's one. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (!m_46749_(pos) || old == state) {
            return false;
        }
        if (state.m_60795_()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        BlockEntity blockEntity = m_7702_(pos);
        if (blockEntity != null && old.m_60734_() == state.m_60734_()) {
            blockEntity.setBlockState(state);
        } else {
            if (blockEntity != null) {
                removeBlockEntity(pos);
            }
            if (state.m_60734_() instanceof EntityBlock block && (blockEntity = block.m_142194_(pos, state)) != null) {
                setBlockEntity(blockEntity);
                blockEntity.onLoad();
            }
        }
        // Flag 2 is the only flag honoured here, whereas Minecraft also sends neighbour updates on
        // flag 1 and runs the blocks' place and remove hooks.
        if ((flags & 2) != 0) {
            m_7260_(pos, old, state, flags);
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Always sets air and ignores isMoving, whereas Minecraft leaves the block's fluid, such
        // as water, in its place.
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Breaks the block; on the server its item drops as an item entity. */
    public boolean m_46961_(BlockPos pos, boolean dropItems) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        // The drop is the block's own item at the block centre, whereas Minecraft uses the block's
        // loot table and also plays the break effect.
        ItemStack drop = new ItemStack(state.m_60734_());
        if (dropItems && !f_46443_ && !drop.isEmpty()) {
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
        }
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = m_46745_(blockEntity.m_58899_()).m_62954_().put(blockEntity.m_58899_(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        blockEntity.setLevel(this);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = m_46745_(pos).m_62954_().remove(pos);
        if (blockEntity != null) {
            blockEntity.setRemoved();
        }
    }

    public List<BlockEntity> blockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        chunks.values().forEach(chunk -> all.addAll(chunk.m_62954_().values()));
        return all;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public void addPlayer(Player player) {
        players.add(player);
        entities.add(player);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Player> players() {
        return players;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Prints the sound instead of playing it.
        System.out.println("[sound] " + sound.getLocation() + " " + source.name().toLowerCase(Locale.ROOT) + " at " + pos.m_123341_()
                + " " + pos.m_123342_() + " " + pos.m_123343_() + " (" + (f_46443_ ? "client" : "server") + ")");
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Only the delay is kept per position, so a later call replaces an earlier one and expiry
        // runs nothing, whereas Minecraft calls the block's tick when the delay ends.
        scheduledTicks.put(pos, delay);
    }

    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /** Ticks the block entities (over a copy, skipping removed ones), scheduled ticks and players' effects. */
    public void tick() {
        for (BlockEntity blockEntity : blockEntities()) {
            if (!blockEntity.isRemoved()) {
                tickBlockEntity(blockEntity);
            }
        }
        scheduledTicks.replaceAll((pos, delay) -> delay - 1);
        scheduledTicks.values().removeIf(delay -> delay <= 0);
        players.forEach(Player::tick);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        BlockState state = m_8055_(pos);
        if (blockEntity.getType().isValid(state) && state.m_60734_() instanceof EntityBlock block) {
            BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null) {
                ticker.m_155252_(this, pos, state, blockEntity);
            }
        }
    }
}
