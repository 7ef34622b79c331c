/*
 * Sends one block's paused flag from client to server and applies it there. encode and decode
 * handle just a position followed by a boolean, in that order. handle runs on the server thread
 * with the same sender and reach check as the movement packet. It then sets the flag on a parkour
 * block entity, marks the entity changed and signals a block update.
 */
package de.zaltatia.pakourblocks.network;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketSetPaused {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketSetPaused.class);

    private final BlockPos pos;
    private final boolean paused;

    public PacketSetPaused(BlockPos pos, boolean paused) {
        this.pos = pos;
        this.paused = paused;
    }

    public static void encode(PacketSetPaused msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeBoolean(msg.paused);
    }

    public static PacketSetPaused decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        boolean paused = buf.readBoolean();
        return new PacketSetPaused(pos, paused);
    }

    /**
     * The work is queued onto the server thread. A missing sender, a sender out of reach or a
     * block without a parkour block entity ends it silently.
     */
    public static void handle(PacketSetPaused msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within reach of the block (8 blocks, as for an open container) may change it
            if (player != null && player.m_9236_().m_46749_(msg.pos)
                    && player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) <= 64.0) {
                BlockEntity blockEntity = player.m_9236_().m_7702_(msg.pos);
                // The paused flag is stored as received, and the block's other settings are left
                // untouched.
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Setting paused state to {} for block at {}", msg.paused, msg.pos);
                    }

                    // Update the paused state
                    parkourBlockEntity.setPaused(msg.paused);

                    // Make sure the change is persisted
                    parkourBlockEntity.m_6596_();
                    // Send it to the client too: the moving-block screen reads it there when it closes
                    BlockState state = player.m_9236_().m_8055_(msg.pos);
                    // As in the movement packet, the old and new state are the same and flags
                    // value 3 is used, so only the update is signalled.
                    player.m_9236_().m_7260_(msg.pos, state, state, 3);
                }
            }
        });
        // The packet is marked handled immediately, even though the queued work may run later.
        ctx.get().setPacketHandled(true);
    }
}
